-- Workflow: applications and approvals (s_process, s_process_log; types in t_s_type group
-- e4e481e749f3dc780149f3dd0efd0001; approver chains of template applications in
-- s_process_template), meetings (s_meet, s_meet_party, attachments in s_document_detail by wbid)
-- and daily sign-in (s_sign).
-- shzt: 1 draft, 2 awaiting approval, 3 passed on, 4 refused, 5 filed; czlx: 1 pass, 2 refuse, 3 submit.
-- mbbz is the template step of the current approver (server only).
-- QR codes' text (sign-in addresses, relative to http://127.0.0.1:8080/sm/):
--   meeting m01: meetController.do?sign&id=m01   (the app posts userid)
--   daily:       signController.do?sign          (the app posts userid)
create table s_process (id varchar(32) primary key, sqzt varchar(50), zt varchar(200), sqnr text,
  sqry varchar(50), sqryid varchar(32), sqsj datetime, shzt varchar(2), shry varchar(32), shrymc varchar(50),
  sfmb varchar(2), islast varchar(2), mbshry varchar(32), mbshrymc varchar(50), mbbz int, isover varchar(2));
create table s_process_log (id varchar(32) primary key, lcid varchar(32), czry varchar(50), czryid varchar(32),
  czlx varchar(2), czsj datetime, jy varchar(500));
create table s_process_template (id varchar(32) primary key, sqzt varchar(50), px int, shry varchar(32),
  shrymc varchar(50));
create table s_meet (id varchar(32) primary key, hyzt varchar(200), kssj datetime, hynr text, cyry varchar(500),
  dd varchar(200), zt varchar(2));
create table s_meet_party (id varchar(32) primary key, hyid varchar(32), QDRYID varchar(32), sfqd varchar(2),
  qdsj datetime);
create table if not exists s_document_detail (id varchar(32) primary key, wbid varchar(32), wjm varchar(200),
  lj varchar(300));
create table s_sign (id varchar(32) primary key, userid varchar(32), qdsj datetime);

insert into t_s_type (id, typename, typecode, typegroupid, value) values
  ('wftype01', '请假申请', 'qj', 'e4e481e749f3dc780149f3dd0efd0001', '1'),
  ('wftype02', '出差申请', 'cc', 'e4e481e749f3dc780149f3dd0efd0001', '2'),
  ('wftype03', '用车申请', 'yc', 'e4e481e749f3dc780149f3dd0efd0001', '3');
insert into s_process_template values ('wfmb01', 'cc', 1, 'u002', '李老师'), ('wfmb02', 'cc', 2, 'u003', '赵老师'),
  ('wfmb03', 'yc', 1, 'u001', '王老师'), ('wfmb04', 'yc', 2, 'u003', '赵老师');

insert into s_process values
  ('wfp01', 'qj', '病假一天', '<p>因病请假一天。</p>', '王老师', 'u001', now() - interval 1 day, '1', null, null,
   '0', '0', null, null, 0, '0'),
  ('wfp02', 'qj', '事假半天', '<p>家中有事，请假半天。</p>', '王老师', 'u001', now() - interval 2 day, '2', 'u002', '李老师',
   '0', '0', null, null, 0, '0'),
  ('wfp03', 'yc', '接送外校专家', '<p>需用车一辆。</p>', '王老师', 'u001', now() - interval 3 day, '4', 'u003', '赵老师',
   '0', '0', null, null, 0, '0'),
  ('wfp04', 'qj', '年假三天', '<p>申请年假三天。</p>', '李老师', 'u002', now() - interval 1 day, '2', 'u001', '王老师',
   '0', '0', null, null, 0, '0'),
  ('wfp05', 'yc', '送考试卷', '<p>送考试卷到考点，<b>需用车</b>。</p>', '李老师', 'u002', now() - interval 2 day, '2', 'u001', '王老师',
   '1', '0', 'u003', '赵老师', 1, '0'),
  ('wfp06', 'cc', '赴省校培训', '<p>赴省校参加培训两天。</p>', '赵老师', 'u003', now() - interval 4 day, '5', 'u001', '王老师',
   '0', '0', null, null, 0, '1'),
  ('wfp07', 'qj', '调课申请', '<p>调整周三课程。</p>', '李老师', 'u002', now() - interval 5 day, '3', 'u003', '赵老师',
   '0', '0', null, null, 0, '0'),
  ('wfp08', 'cc', '赴分校检查', '<p>赴分校检查教学。</p>', '王老师', 'u001', now() - interval 6 day, '1', null, null,
   '1', '0', 'u002', '李老师', 0, '0'),
  ('wfp09', 'qj', '婚假', '<p>申请婚假。</p>', '赵老师', 'u003', now() - interval 30 day, '2', 'u001', '王老师',
   '0', '0', null, null, 0, '0'),
  ('wfp10', 'qj', '培训报名', '<p>报名参加培训。</p>', '王老师', 'u001', now() - interval 7 day, '1', null, null,
   '0', '0', null, null, 0, '0'),
  ('wfp11', 'qj', '无模板申请', '<p>请假类没有审批模板。</p>', '王老师', 'u001', now() - interval 8 day, '1', null, null,
   '1', '0', '', '', 0, '0'),
  ('wfp12', 'qj', '购书申请', '<p>购买教学参考书。</p>', '王老师', 'u001', now() - interval 9 day, '4', 'u002', '李老师',
   '0', '0', null, null, 0, '0'),
  ('wfp13', 'qj', '去年的归档申请', '<p>已办结。</p>', '王老师', 'u001', now() - interval 30 day, '5', 'u002', '李老师',
   '0', '0', null, null, 0, '1');
insert into s_process_log values
  ('wfl01', 'wfp02', '王老师', 'u001', '3', now() - interval 2 day, null),
  ('wfl02', 'wfp03', '王老师', 'u001', '3', now() - interval 3 day, null),
  ('wfl03', 'wfp03', '赵老师', 'u003', '2', now() - interval 2 day, '请写明用车时间'),
  ('wfl04', 'wfp04', '李老师', 'u002', '3', now() - interval 1 day, null),
  ('wfl05', 'wfp05', '李老师', 'u002', '3', now() - interval 2 day, null),
  ('wfl06', 'wfp06', '赵老师', 'u003', '3', now() - interval 4 day, null),
  ('wfl07', 'wfp06', '王老师', 'u001', '1', now() - interval 3 day, '同意，归档'),
  ('wfl08', 'wfp07', '李老师', 'u002', '3', now() - interval 5 day, null),
  ('wfl09', 'wfp07', '赵老师', 'u003', '1', now() - interval 4 day, '同意，转交'),
  ('wfl10', 'wfp09', '赵老师', 'u003', '3', now() - interval 30 day, null),
  ('wfl11', 'wfp12', '王老师', 'u001', '3', now() - interval 9 day, null),
  ('wfl12', 'wfp12', '李老师', 'u002', '2', now() - interval 8 day, '请附书单'),
  ('wfl13', 'wfp13', '王老师', 'u001', '3', now() - interval 30 day, null),
  ('wfl14', 'wfp13', '李老师', 'u002', '1', now() - interval 29 day, '同意');

insert into s_meet values
  ('m01', '期末教学工作会议', now() + interval 1 day, '布置期末考试与教学检查工作。', '王老师,李老师,赵老师', '行政楼301', '1'),
  ('m02', '招生工作例会', now() - interval 2 hour, '通报本季招生进度。', '王老师,李老师', '行政楼205', '1'),
  ('m03', '开学准备会', now() - interval 10 day, '开学准备。', '王老师', '行政楼301', '1'),
  ('m04', '已取消的会议', now() + interval 2 day, '取消。', '王老师', '行政楼101', '0');
insert into s_meet_party values ('mp01', 'm01', 'u001', '0', null), ('mp02', 'm01', 'u002', '1', now()),
  ('mp03', 'm02', 'u001', '1', now() - interval 2 hour), ('mp04', 'm03', 'u001', '0', null),
  ('mp05', 'm04', 'u001', '0', null), ('mp06', 'm01', 'u003', '0', null);
insert into s_document_detail (id, wbid, wjm, lj) values
  ('wfd01', 'm01', 'agenda.txt', 'uploadfile/workflow/agenda.txt');
insert into s_sign values ('wfs01', 'u001', now() - interval 1 day), ('wfs02', 'u001', now() - interval 2 day),
  ('wfs03', 'u002', now() - interval 1 day);
