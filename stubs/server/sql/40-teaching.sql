-- Teaching: scores, exam places, timetables, the forum (topics, posts, replies) and
-- appointments (posts by class subject, bookings).
create table s_stu_score (id varchar(32) primary key, xh varchar(50), mc varchar(50), kcm varchar(100),
  cj varchar(10), ksdm varchar(20));
insert into s_stu_score values ('sc01', '20150001', '张三', '管理学基础', '85', '2015-01-15'),
  ('sc02', '20150001', '张三', '会计基础', '92', '2015-07-10'),
  ('sc03', '20150002', '李四', '管理学基础', '78', '2015-01-15'),
  ('sc04', '20150003', '王五', '经济数学', '66', '2015-07-10');

create table S_EXAM_PLACE (id varchar(32) primary key, xh varchar(50), xm varchar(50), kskm varchar(100),
  ri varchar(20), kssj varchar(20), ksjs varchar(50), khfs varchar(20));
insert into S_EXAM_PLACE values ('ep01', '20150001', '张三', '管理学基础', '2015-07-04', '09:00-10:30', '教学楼301', '闭卷'),
  ('ep02', '20150001', '张三', '会计基础', '2015-07-05', '14:00-15:30', '教学楼302', '开卷'),
  ('ep03', '20150003', '王五', '经济数学', '2015-07-04', '09:00-11:00', '教学楼201', '闭卷');

-- bj is the class name (l_clazz.name)
create table S_KBCX (id varchar(32) primary key, bj varchar(100), kc varchar(100), skxs varchar(20),
  sksj varchar(100), bzr varchar(50), bzrsj varchar(20), bzrqq varchar(20), rkjs varchar(50),
  lxfs varchar(20), rkqq varchar(20));
insert into S_KBCX values ('kb01', '2014秋工商管理本科班', '管理学基础', '面授', '周六 9:00-11:30', '李老师', '13800000002',
  '20000002', '王老师', '13800000001', '20000001'),
  ('kb02', '2014秋工商管理本科班', '会计基础', '网络', '周日 14:00-16:30', '李老师', '13800000002', '20000002',
  '王老师', '13800000001', '20000001'),
  ('kb03', '2015春会计专科班', '经济数学', '面授', '周六 14:00-16:30', '王老师', '13800000001', '20000001',
  '李老师', '13800000002', '20000002');

-- Forum: topics (zt '1' open), posts under a topic (ztid), replies under a post (tzid)
create table s_bss_topic (id varchar(32) primary key, ztmc varchar(100), ztjt varchar(200), tzsl int,
  zt varchar(2), sxh int);
insert into s_bss_topic values ('tp01', '学习交流', 'uploadfile/teaching/topic1.png', 12, '1', 1),
  ('tp02', '教务咨询', 'uploadfile/teaching/topic2.png', 1, '1', 2),
  ('tp03', '旧版块', '', 0, '0', 3);
create table s_bbs_post (id varchar(32) primary key, ztid varchar(32), bt varchar(200), nr text, hts int,
  cjry varchar(50), cjsj datetime);
insert into s_bbs_post values ('p01', 'tp01', '第1帖：开学报到', '报到时间和地点在哪里？', 0, '20150002', '2015-09-01 08:00:00'),
  ('p02', 'tp01', '第2帖：教材领取', '教材什么时候发？', 0, '20150002', '2015-09-02 08:00:00'),
  ('p03', 'tp01', '第3帖：学习小组', '有一起学习的同学吗？', 0, '20150003', '2015-09-03 08:00:00'),
  ('p04', 'tp01', '第4帖：面授安排', '面授课每周几上？', 0, '20150003', '2015-09-04 08:00:00'),
  ('p05', 'tp01', '第5帖：作业提交', '作业在哪里交？', 0, '20150002', '2015-09-05 08:00:00'),
  ('p06', 'tp01', '第6帖：课件下载', '课件能下载吗？', 0, '20150002', '2015-09-06 08:00:00'),
  ('p07', 'tp01', '第7帖：考试时间', '期末考试什么时候？', 0, '20150003', '2015-09-07 08:00:00'),
  ('p08', 'tp01', '第8帖：学分认定', '学分怎么认定？', 0, '20150002', '2015-09-08 08:00:00'),
  ('p09', 'tp01', '第9帖：论文写作', '毕业论文有模板吗？', 0, '20150003', '2015-09-09 08:00:00'),
  ('p10', 'tp01', '第10帖：学习方法', '分享一点学习方法。', 0, '20150002', '2015-09-10 08:00:00'),
  ('p11', 'tp01', '第11帖：网络课堂', '网络课堂打不开怎么办？', 0, '20150003', '2015-09-11 08:00:00'),
  ('p12', 'tp01', '第12帖：复习资料', '哪里有复习资料？', 2, '20150002', '2015-09-12 08:00:00'),
  ('p21', 'tp02', '学费缴纳', '学费怎么缴？', 0, '20150003', '2015-09-05 10:00:00');
create table s_bbs_reply (id varchar(32) primary key, tzid varchar(32), nr text, cjry varchar(50), cjsj datetime);
insert into s_bbs_reply values ('r01', 'p12', '图书馆有。', '10001', '2015-09-12 09:00:00'),
  ('r02', 'p12', '网上课堂也有。', '20150003', '2015-09-12 10:00:00');

-- Appointments: l_team groups a class (BJ), l_clazz_subject gives a team's subjects; s_bbs_yueke.kc is
-- exam_subject.id, bj the class id
create table l_team (ID varchar(32) primary key, BJ varchar(32), NAME varchar(100));
insert into l_team values ('tm01', 'c01', '工商管理教学团队'), ('tm02', 'c02', '会计教学团队');
create table l_clazz_subject (ID varchar(32) primary key, CLAZZCODE varchar(32), SUBJECTCODE varchar(32));
insert into l_clazz_subject values ('cs01', 'tm01', 'k01'), ('cs02', 'tm01', 'k02'), ('cs03', 'tm02', 'k03');
create table s_bbs_yueke (id varchar(32) primary key, bt varchar(200), nr text, hts int, cjry varchar(50),
  cjryid varchar(32), cjsj datetime, kc varchar(32), bj varchar(32), bjmc varchar(100));
insert into s_bbs_yueke values ('yk01', '管理学基础面授辅导', '本周六上午在教学楼301面授辅导，请约时间。', 1, '王老师', 'u001',
  '2015-09-10 10:00:00', 'k01', 'c01', '2014秋工商管理本科班'),
  ('yk02', '会计基础答疑', '会计基础课程答疑，欢迎约课。', 0, '王老师', 'u001', '2015-09-11 10:00:00', 'k02', 'c01',
  '2014秋工商管理本科班'),
  ('yk03', '经济数学辅导', '经济数学习题课辅导。', 0, '王老师', 'u001', '2015-09-12 10:00:00', 'k03', 'c02', '2015春会计专科班'),
  ('yk04', '管理学基础案例讨论', '案例讨论课，可约。', 0, '李老师', 'u002', '2015-09-09 10:00:00', 'k01', 'c01',
  '2014秋工商管理本科班');
create table S_BBS_YUEKE_REPLY (id varchar(32) primary key, tzid varchar(32), sj varchar(20), dd varchar(100),
  nr text, cjry varchar(50), cjryid varchar(32), cjsj datetime);
insert into S_BBS_YUEKE_REPLY values ('yr01', 'yk01', '2015-09-19 09:00', '教学楼301', '想请教第三章。', '李四', 'u102',
  '2015-09-10 12:00:00');
