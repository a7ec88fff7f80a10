-- Office: messages, salary, documents with attachments, more teachers and students for the trees.
create table s_message (id varchar(32) primary key, nr varchar(500), fsr varchar(50), fsrid varchar(32),
  jsr varchar(50), jsrid varchar(32), fssj datetime, zt varchar(2));
create table s_salary (id varchar(32) primary key, yhid varchar(32), yf varchar(10), gz varchar(20));
create table s_document (id varchar(32) primary key, bt varchar(200), fssj datetime, fsry varchar(50),
  nr varchar(2000), zt varchar(2));
create table s_document_people (id varchar(32) primary key, gwid varchar(32), jsrid varchar(32), sfyd varchar(2));
create table s_document_detail (id varchar(32) primary key, wbid varchar(32), wjm varchar(200), lj varchar(300));
alter table l_clazz add column if not exists sortnum int;
update l_clazz set sortnum = 1 where id = 'c01';
update l_clazz set sortnum = 2 where id = 'c02';

insert into t_s_depart values ('ofd03', '财务处', 3);
insert into t_s_base_user values ('ofu004', '10101', '陈会计', null, 'ofd03'),
  ('ofu005', '10102', '周出纳', null, 'ofd03'), ('ofu104', '20159001', '刘洋', null, null);
insert into t_s_user values ('ofu004', '2', '', '13800000101'), ('ofu005', '2', '', '13800000102'),
  ('ofu104', '1', 'c02', '13900000101');
insert into l_student values ('ofs104', '20159001', '刘洋', 'c02', '13900000101', null);

insert into s_message values
  ('ofm01', '请于周五下午三点到会议室开会', '李老师', 'u002', '王老师', 'u001', '2015-06-01 09:00:00', '0'),
  ('ofm02', '本周教学检查材料已收到，谢谢', '赵老师', 'u003', '王老师', 'u001', '2015-06-02 10:30:00', '1'),
  ('ofm03', '期末考试安排已发布，请查看', '陈会计', 'ofu004', '王老师', 'u001', '2015-06-03 14:00:00', '0'),
  ('ofm04', '请各位老师提交本学期工作总结', '王老师', 'u001', '李老师', 'u002', '2015-06-04 08:00:00', '0'),
  ('ofm05', '请各位老师提交本学期工作总结', '王老师', 'u001', '赵老师', 'u003', '2015-06-04 08:00:00', '1');

insert into s_salary values ('ofs01', 'u001', '2015-05', '5200.00'), ('ofs02', 'u001', '2015-06', '5350.00'),
  ('ofs03', 'u002', '2015-06', '4800.00');

insert into s_document values
  ('ofg01', '关于2015年秋季开学工作安排的通知', '2015-06-10 09:00:00', '办公室', '各部门：请按附件要求做好秋季开学准备工作。', '1'),
  ('ofg02', '关于做好期末考试工作的通知', '2015-06-01 09:00:00', '教务处', '期末考试定于7月上旬进行。', '1'),
  ('ofg03', '财务报销规定（草稿）', '2015-06-12 09:00:00', '财务处', '草稿，尚未发布。', '0'),
  ('ofg04', '2015年第1期工作简报', '2015-01-05 09:00:00', '办公室', '简报第1期。', '1'),
  ('ofg05', '2015年第2期工作简报', '2015-01-12 09:00:00', '办公室', '简报第2期。', '1'),
  ('ofg06', '2015年第3期工作简报', '2015-01-19 09:00:00', '办公室', '简报第3期。', '1'),
  ('ofg07', '2015年第4期工作简报', '2015-01-26 09:00:00', '办公室', '简报第4期。', '1'),
  ('ofg08', '2015年第5期工作简报', '2015-02-02 09:00:00', '办公室', '简报第5期。', '1'),
  ('ofg09', '2015年第6期工作简报', '2015-02-09 09:00:00', '办公室', '简报第6期。', '1'),
  ('ofg10', '2015年第7期工作简报', '2015-02-16 09:00:00', '办公室', '简报第7期。', '1'),
  ('ofg11', '2015年第8期工作简报', '2015-02-23 09:00:00', '办公室', '简报第8期。', '1'),
  ('ofg12', '2015年第9期工作简报', '2015-03-02 09:00:00', '办公室', '简报第9期。', '1');
insert into s_document_people values ('ofp01', 'ofg01', 'u001', '0'), ('ofp02', 'ofg02', 'u001', '1'),
  ('ofp03', 'ofg03', 'u001', '0'), ('ofp04', 'ofg04', 'u001', '1'), ('ofp05', 'ofg05', 'u001', '1'),
  ('ofp06', 'ofg06', 'u001', '1'), ('ofp07', 'ofg07', 'u001', '1'), ('ofp08', 'ofg08', 'u001', '1'),
  ('ofp09', 'ofg09', 'u001', '1'), ('ofp10', 'ofg10', 'u001', '1'), ('ofp11', 'ofg11', 'u001', '1'),
  ('ofp12', 'ofg12', 'u001', '1'), ('ofp13', 'ofg01', 'u002', '0');
insert into s_document_detail values ('ofa01', 'ofg01', 'notice.txt', 'uploadfile/office/notice.txt');

-- The office grid's three article columns (教工活动, 安保值班, 今日菜谱): their articles (cms_content is the portal's).
insert into cms_content (id, tid, zt, nr, cjsj, sfqy, sffx) values
  ('ofc01', 'cmstype003001001', '教工羽毛球比赛报名', '<p>本周六举行教工羽毛球比赛。</p>', '2015-06-05 09:00:00', '1', '0'),
  ('ofc02', 'cmstype003001001', '教工春游活动', '<p>春游活动已结束。</p>', '2015-04-05 09:00:00', '1', '0'),
  ('ofc03', 'cmstype003001002', '本周安保值班表', '<p>周一：王老师；周二：李老师。</p>', '2015-06-08 09:00:00', '1', '0'),
  ('ofc04', 'cmstype003001003', '今日菜谱', '<p>午餐：红烧肉、清炒时蔬、紫菜蛋汤。</p>', '2015-06-09 09:00:00', '1', '0');
