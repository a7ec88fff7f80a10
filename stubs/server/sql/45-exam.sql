-- Exam area: class Q&A, papers and their questions, scores (homework TYPE '2', exam '1';
-- STATUS '1' being marked, '2' marked; SCORELEVEL '1' passed), credits, exchanges, certificates.
create table exam_subject_question (ID varchar(32) primary key, KCID varchar(32), KCMC varchar(100),
  WT varchar(500), XSID varchar(32), XSXM varchar(50), DA varchar(500), JLJS varchar(50), TWSJ datetime);
insert into exam_subject_question values
  ('eq01', 'k01', '管理学基础', '管理的四大职能是什么？', 's002', '李四', '计划、组织、领导和控制。', '王老师', '2015-03-01 09:00:00'),
  ('eq02', 'k01', '管理学基础', '期末考试考哪些章节？', 's001', '张三', '第一章到第六章。', '王老师', '2015-03-02 09:00:00'),
  ('eq03', 'k01', '管理学基础', '作业什么时候交？', 's001', '张三', '', '', '2015-03-03 09:00:00'),
  ('eq04', 'k02', '会计基础', '借贷记账法的规则是什么？', 's002', '李四', '有借必有贷，借贷必相等。', '李老师', '2015-03-04 09:00:00');

-- A paper: TYPE as exam_score's; EXAMTIME in minutes; PASSSCORE out of the questions' SCORE sum.
create table exam_paper (ID varchar(32) primary key, NAME varchar(100), KCID varchar(32), TYPE varchar(2),
  EXAMTIME int, PASSSCORE int);
-- TYPE is the kind the app sends back: judge, single, multi, question (essay, marked by a teacher).
-- ANSWER: judge Y/N, choices the option letters (multi e.g. 'AC'), essay a reference answer.
create table exam_question (ID varchar(32) primary key, PAPERID varchar(32), TYPE varchar(10),
  CONTENT varchar(500), SELECTA varchar(200), SELECTB varchar(200), SELECTC varchar(200),
  SELECTD varchar(200), SELECTE varchar(200), SELECTF varchar(200), ANSWER varchar(500), SCORE int, SORT int);
insert into exam_paper values
  ('ep01', '管理学基础第一次作业', 'k01', '2', 30, 60),
  ('ep02', '管理学基础期末考试', 'k01', '1', 60, 60),
  ('ep03', '会计基础第一次作业', 'k02', '2', 20, 60),
  ('ep04', '会计基础期末考试', 'k02', '1', 60, 60);
insert into exam_question values
  ('eq0101', 'ep01', 'judge', '计划是管理的首要职能。', '', '', '', '', '', '', 'Y', 50, 1),
  ('eq0102', 'ep01', 'single', '管理的核心是？', '处理好人际关系', '决策', '组织', '控制', '', '', 'A', 50, 2),
  ('eq0201', 'ep02', 'judge', '管理只适用于企业。', '', '', '', '', '', '', 'N', 20, 1),
  ('eq0202', 'ep02', 'single', '提出科学管理理论的是？', '泰罗', '法约尔', '韦伯', '梅奥', '', '', 'A', 20, 2),
  ('eq0203', 'ep02', 'multi', '属于管理职能的有？', '计划', '组织', '生产', '控制', '', '', 'ABD', 30, 3),
  ('eq0204', 'ep02', 'question', '简述管理的含义。', '', '', '', '', '', '', '管理是协调他人活动以实现目标的过程。', 30, 4),
  ('eq0301', 'ep03', 'judge', '资产等于负债加所有者权益。', '', '', '', '', '', '', 'Y', 40, 1),
  ('eq0302', 'ep03', 'single', '会计的基本职能是？', '核算和监督', '预测', '决策', '分析', '', '', 'A', 30, 2),
  ('eq0303', 'ep03', 'multi', '属于资产的有？', '现金', '应付账款', '存货', '实收资本', '', '', 'AC', 30, 3),
  ('eq0401', 'ep04', 'judge', '会计分期的前提是持续经营。', '', '', '', '', '', '', 'Y', 50, 1),
  ('eq0402', 'ep04', 'question', '简述会计要素。', '', '', '', '', '', '', '资产、负债、所有者权益、收入、费用和利润。', 50, 2);

create table exam_score (ID varchar(32) primary key, STU_ID varchar(32), PAPER_ID varchar(32),
  PAPER_NAME varchar(100), SUBJECT_ID varchar(32), SUBJECT_NAME varchar(100), TYPE varchar(2),
  STATUS varchar(2), SCORE int, SCORELEVEL varchar(2), STARTTIME datetime);
-- One row a question of a submitted paper; essays wait here for the teacher.
create table exam_score_detail (ID varchar(32) primary key, SCORE_ID varchar(32), QUESTION_ID varchar(32),
  ANSWER text, SCORE int);
insert into exam_score values
  ('es01', 's001', 'ep01', '管理学基础第一次作业', 'k01', '管理学基础', '2', '2', 100, '1', '2015-04-01 10:00:00'),
  ('es02', 's001', 'ep03', '会计基础第一次作业', 'k02', '会计基础', '2', '2', 40, '0', '2015-04-02 10:00:00'),
  ('es03', 's001', 'ep04', '会计基础期末考试', 'k02', '会计基础', '1', '1', 50, null, '2015-05-01 10:00:00'),
  ('es04', 's001', 'ep02', '管理学基础期末考试', 'k01', '管理学基础', '1', '2', 85, '1', '2015-05-02 10:00:00'),
  ('es05', 's002', 'ep02', '管理学基础期末考试', 'k01', '管理学基础', '1', '2', 30, '0', '2015-05-02 10:00:00');

create table S_STUDENT_CREDIT (ID varchar(32) primary key, XSID varchar(32), KCID varchar(32), HDSJ datetime);
insert into S_STUDENT_CREDIT values ('esc01', 's001', 'k01', '2015-06-01 10:00:00'),
  ('esc02', 's002', 'k02', '2015-06-02 10:00:00');
create table s_credit_exchange (ID varchar(32) primary key, XSID varchar(32), KCID varchar(32), KC varchar(100),
  XF varchar(10), DHKC varchar(100), DHXF varchar(10), DHSJ datetime);
insert into s_credit_exchange values
  ('ece01', 's001', 'k01', '管理学基础', '4', '企业管理概论', '3', '2015-07-01 10:00:00'),
  ('ece02', 's002', 'k02', '会计基础', '3', '基础会计学', '3', '2015-07-02 10:00:00');
create table s_cert (ID varchar(32) primary key, ZS varchar(100), ZSTP varchar(200));
create table s_student_cert (ID varchar(32) primary key, XSID varchar(32), ZSID varchar(32), FZSJ date);
insert into s_cert values ('ec01', '计算机应用能力证书', 'uploadfile/exam/cert1.png'),
  ('ec02', '会计从业资格证书', 'uploadfile/exam/cert2.png');
insert into s_student_cert values ('esct01', 's001', 'ec01', '2015-07-15'), ('esct02', 's002', 'ec02', '2015-07-16');
