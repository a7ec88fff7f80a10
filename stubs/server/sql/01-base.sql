-- Shared schema and seed: departments, users (passwords 123456, made by PasswordUtil), teachers,
-- classes, students, courses, and the column types table.
create table t_s_depart (id varchar(32) primary key, departname varchar(100), sortnum int);
create table t_s_base_user (id varchar(32) primary key, username varchar(50), realname varchar(50),
  password varchar(100), departid varchar(32));
create table t_s_user (id varchar(32) primary key, usertype varchar(2), clazzid varchar(200), mobilephone varchar(20));
create table l_teacher (id varchar(32) primary key, gh varchar(50), xm varchar(50), gw varchar(50));
create table l_clazz (id varchar(32) primary key, name varchar(100));
create table l_student (id varchar(32) primary key, xh varchar(50), xm varchar(50), bj varchar(32),
  lxdh varchar(20), dahh varchar(200));
create table t_s_type (id varchar(32) primary key, typename varchar(100), typecode varchar(50),
  typegroupid varchar(32), value varchar(10));
create table exam_subject (ID varchar(32) primary key, NAME varchar(100), TYPE varchar(10),
  PICPATH varchar(200), TOTALHOUR varchar(10), CREDIT varchar(10));

insert into t_s_depart values ('d01', '教务处', 1), ('d02', '办公室', 2);
insert into t_s_base_user values
  ('u001', '10001', '王老师', 'a4077d5616cce98db69415f8d60b08076965f246a9478880742a6caa3ef689ca', 'd01'),
  ('u002', '10002', '李老师', 'a7e0804ef6d2442b3913111649190fd71ede0b05206fd292ada17e62218548ba', 'd01'),
  ('u003', '10003', '赵老师', '5ffa6ccc272f6f0801f5a9880d508bdc0eda9d3bfea3c0d0157fe07334d2e0be', 'd02'),
  ('u101', '20150001', '张三', '56cffb78b04ecfb7a97ba2de0dd9e8a90c49690c2716d5974bbe4ef1b737905c', null),
  ('u102', '20150002', '李四', 'bb215685ac6575bfc9a16aa847700343364c8e1ab720d23ef0f270bdbfe259ca', null),
  ('u103', '20150003', '王五', 'c1b4bbbb3566b9d6647c0e4d74e3ef2989c6471f5b69cf3d0f90918ac5decbf1', null);
insert into t_s_user values ('u001', '2', 'c01,c02', '13800000001'), ('u002', '2', 'c01', '13800000002'),
  ('u003', '2', '', '13800000003'), ('u101', '1', 'c01', '13900000001'), ('u102', '1', 'c01', '13900000002'),
  ('u103', '1', 'c02', '13900000003');
insert into l_teacher values ('t001', '10001', '王老师', '教务处处长'), ('t002', '10002', '李老师', '教务员'),
  ('t003', '10003', '赵老师', '办公室主任');
insert into l_clazz values ('c01', '2014秋工商管理本科班'), ('c02', '2015春会计专科班');
insert into l_student values ('s001', '20150001', '张三', 'c01', '13900000001', 'uploadfile/photo/s001.png'),
  ('s002', '20150002', '李四', 'c01', '13900000002', null),
  ('s003', '20150003', '王五', 'c02', '13900000003', null);
insert into exam_subject values ('k01', '管理学基础', '1', 'uploadfile/subject/k01.png', '40', '4'),
  ('k02', '会计基础', '1', 'uploadfile/subject/k02.png', '36', '3'),
  ('k03', '经济数学', '2', 'uploadfile/subject/k03.png', '48', '4');
create table l_student_subject (id varchar(32) primary key, xsid varchar(32), kcid varchar(32));
create table l_learn (ID varchar(32) primary key, XSID varchar(32), KCID varchar(32), END varchar(2));
insert into l_student_subject values ('ss01', 's001', 'k01'), ('ss02', 's001', 'k02');
insert into l_learn values ('ll01', 's001', 'k01', '1'), ('ll02', 's001', 'k02', '0');
