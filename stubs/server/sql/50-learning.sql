-- Learning area: more courses, course details and teachers, courseware chapters and files, the
-- students' progress on courseware (l_lrean_courseware: DQWZ position in ms, SC seconds studied),
-- and each course's homework ('2') and test ('1') papers with the courseware video they need.
insert into exam_subject values ('k04', '市场营销学', '1', 'uploadfile/subject/k04.png', '32', '3'),
  ('k05', '人力资源管理', '1', 'uploadfile/subject/k05.png', '36', '3'),
  ('k06', '财务管理', '1', 'uploadfile/subject/k06.png', '40', '4'),
  ('k07', '统计学原理', '2', 'uploadfile/subject/k07.png', '44', '4'),
  ('k08', '计算机应用基础', '2', 'uploadfile/subject/k08.png', '30', '2'),
  ('k09', '大学英语', '2', 'uploadfile/subject/k09.png', '60', '5'),
  ('k10', '经济法概论', '2', 'uploadfile/subject/k10.png', '36', '3'),
  ('k11', '企业文化', '3', 'uploadfile/subject/k11.png', '20', '2'),
  ('k12', '商务礼仪', '3', 'uploadfile/subject/k12.png', '16', '1');
create table l_subject_detail (kcid varchar(32) primary key, remark varchar(1000), jsid varchar(32));
create table l_teacher_jsjj (id varchar(32) primary key, jsid varchar(32), nr text);
create table l_courseware_chapter (id varchar(32) primary key, kcid varchar(32), name varchar(200), px int);
create table l_courseware (id varchar(32) primary key, zjid varchar(32), name varchar(200),
  restype varchar(2), path varchar(200), realpath varchar(200), px int);
create table l_lrean_courseware (id varchar(32) primary key, xsid varchar(32), kcid varchar(32),
  kjid varchar(32), dqwz int, sc int, end varchar(2));
create table l_subject_test (id varchar(32) primary key, kcid varchar(32), kjid varchar(32),
  name varchar(200), lx varchar(2), px int);
insert into l_subject_detail values ('k01', '介绍管理的基本概念、职能与方法。', 't001'),
  ('k02', '介绍会计要素、会计科目与账务处理。', 't002'), ('k03', '微积分与线性代数在经济中的应用。', 't001');
insert into l_teacher_jsjj values ('kj01', 't001', '<p>王老师，<b>管理学</b>副教授，从教二十年。</p>');
insert into l_courseware_chapter values ('kz01', 'k01', '第一章 管理与管理者', 1), ('kz02', 'k01', '第二章 计划', 2),
  ('kz03', 'k02', '第一章 会计概述', 1);
insert into l_courseware values ('kw01', 'kz01', '管理学导论讲义', '1', 'uploadfile/learning/kw01.swf', 'uploadfile/learning/kw01.pdf', 1),
  ('kw02', 'kz01', '管理学导论视频', '2', 'uploadfile/learning/kw02.swf', 'uploadfile/learning/kw02.mp4', 2),
  ('kw03', 'kz02', '计划的制定视频', '2', 'uploadfile/learning/kw03.swf', 'uploadfile/learning/kw02.mp4', 1),
  ('kw04', 'kz03', '会计概述视频', '2', 'uploadfile/learning/kw04.swf', 'uploadfile/learning/kw02.mp4', 1);
insert into l_lrean_courseware values ('kl01', 's001', 'k01', 'kw02', 5000, 600, '1'),
  ('kl02', 's001', 'k01', 'kw03', 1000, 330, '0');
insert into l_subject_test values ('kp01', 'k01', 'kw02', '第一章作业', '2', 1), ('kp02', 'k01', 'kw03', '第二章作业', '2', 2),
  ('kp03', 'k01', 'kw02', '期中测试', '1', 1), ('kp04', 'k01', null, '期末测试', '1', 2);
-- The course tests as the exam's papers (45-exam.sql), so that a test opens its paper; their
-- latest scores for s001 in exam_score.
insert into exam_paper values ('kp01', '第一章作业', 'k01', '2', 20, 60), ('kp02', '第二章作业', 'k01', '2', 20, 60),
  ('kp03', '期中测试', 'k01', '1', 30, 60), ('kp04', '期末测试', 'k01', '1', 30, 60);
insert into exam_question values
  ('kq0101', 'kp01', 'judge', '管理具有二重性。', '', '', '', '', '', '', 'Y', 100, 1),
  ('kq0201', 'kp02', 'judge', '组织是管理的首要职能。', '', '', '', '', '', '', 'N', 100, 1),
  ('kq0301', 'kp03', 'single', '管理的载体是？', '组织', '个人', '市场', '政府', '', '', 'A', 100, 1),
  ('kq0401', 'kp04', 'judge', '控制贯穿管理全过程。', '', '', '', '', '', '', 'Y', 100, 1);
insert into exam_score (ID, STU_ID, TYPE, PAPER_ID, PAPER_NAME, SUBJECT_ID, SUBJECT_NAME, SCORE, SCORELEVEL, STATUS, STARTTIME)
  values ('ks01', 's001', '2', 'kp01', '第一章作业', 'k01', '管理学基础', '85', '1', '2', '2015-03-10 10:00:00'),
  ('ks02', 's001', '1', 'kp03', '期中测试', 'k01', '管理学基础', '40', '0', '2', '2015-04-10 10:00:00'),
  ('ks03', 's001', '1', 'kp04', '期末测试', 'k01', '管理学基础', null, null, '1', '2015-04-20 10:00:00');
