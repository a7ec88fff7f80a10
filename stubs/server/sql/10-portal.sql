-- Portal: the 走进电大 column tree (t_s_type ids cmstype001...).
insert into t_s_type (id, typename, typecode, typegroupid, value) values
  ('cmstype001', '走进电大', 'cmstype001', 'cms', '1'),
  ('cmstype001001', '学校概况', 'cmstype001001', 'cms', '1'),
  ('cmstype001002', '机构设置', 'cmstype001002', 'cms', '1'),
  ('cmstype001005', '新闻动态', 'cmstype001005', 'cms', '2'),
  ('cmstype001008', '招生报名', 'cmstype001008', 'cms', '1'),
  ('cmstype001008001', '招生简章', 'cmstype001008001', 'cms', '1'),
  ('cmstype001008003', '我要报名', 'cmstype001008003', 'cms', '1'),
  ('cmstype001009', '来校路线', 'cmstype001009', 'cms', '1');
