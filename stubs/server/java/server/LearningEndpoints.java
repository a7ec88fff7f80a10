/*
 * Part of the replacement server (see Server): the learning screens' addresses.
 */
package server;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class LearningEndpoints {

	static void register(Map<String, Server.Endpoint> map) {
		map.put("outerController.do?getSubjectInfo", LearningEndpoints::subjectInfo);
		// 选修课程：把课程加入学生的课程
		map.put("studentSubjectController.do?save", (params, conn) -> {
			String xsid = params.get("xsid");
			String kcid = params.get("kcid");
			if (Server.rows(conn, "select id from l_student_subject where xsid = ? and kcid = ?", xsid, kcid).isEmpty()) {
				Server.update(conn, "insert into l_student_subject (id, xsid, kcid) values (?, ?, ?)",
						UUID.randomUUID().toString().replace("-", ""), xsid, kcid);
			}
			return Server.ok("选课成功");
		});
	}

	/** The course (sfxz "1" when the student has chosen it), its teacher, courseware, papers and time studied. */
	static String subjectInfo(Map<String, String> params, Connection conn) throws Exception {
		String kcid = params.get("id");
		String xsid = params.get("studentid");
		List<Map<String, String>> subjects = Server.rows(conn, "select s.ID as id, s.NAME as name, d.remark, d.jsid"
				+ " from exam_subject s left join l_subject_detail d on d.kcid = s.ID where s.ID = ?", kcid);
		if (subjects.isEmpty()) {
			return Server.fail(404, "没有该课程");
		}
		Map<String, Object> subject = new LinkedHashMap<String, Object>(subjects.get(0));
		if (subject.get("remark") == null) {
			subject.put("remark", "");
		}
		boolean chosen = !Server.rows(conn, "select id from l_student_subject where xsid = ? and kcid = ?", xsid, kcid).isEmpty();
		subject.put("sfxz", chosen ? "1" : "0");
		Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("subject", subject);
		List<Map<String, String>> teachers = Server.rows(conn, "select id, xm from l_teacher where id = ?", subject.get("jsid"));
		info.put("teacher", teachers.isEmpty() ? Map.of("xm", "") : teachers.get(0));
		List<Map<String, String>> jsjj = Server.rows(conn, "select nr from l_teacher_jsjj where jsid = ?", subject.get("jsid"));
		if (!jsjj.isEmpty()) {
			info.put("jsjj", jsjj.get(0));
		}
		List<Object> clist = new ArrayList<Object>();
		for (Map<String, String> chapter : Server.rows(conn, "select id, name from l_courseware_chapter where kcid = ? order by px", kcid)) {
			List<Object> wares = new ArrayList<Object>();
			for (Map<String, String> w : Server.rows(conn, "select id, name, restype, path, realpath from l_courseware"
					+ " where zjid = ? order by px", chapter.get("id"))) {
				Map<String, Object> ware = new LinkedHashMap<String, Object>(w);
				List<Map<String, String>> learn = Server.rows(conn, "select end, dqwz, sc from l_lrean_courseware"
						+ " where xsid = ? and kjid = ?", xsid, w.get("id"));
				if (!learn.isEmpty()) {
					ware.put("learnCourse", learn.get(0));
				}
				wares.add(ware);
			}
			Map<String, Object> group = new LinkedHashMap<String, Object>();
			group.put("id", chapter.get("id"));
			group.put("charset", chapter.get("name"));
			group.put("coursewarelist", wares);
			clist.add(group);
		}
		info.put("clist", clist);
		info.put("joblist", papers(conn, kcid, xsid, "2"));
		info.put("testlist", papers(conn, kcid, xsid, "1"));
		List<Map<String, String>> sc = Server.rows(conn, "select sum(sc) as sc from l_lrean_courseware where xsid = ? and kcid = ?", xsid, kcid);
		String yxsc = "";
		if (sc.get(0).get("sc") != null) {
			int seconds = Integer.parseInt(sc.get(0).get("sc"));
			yxsc = seconds / 60 + "分" + seconds % 60 + "秒";
		}
		info.put("yxscString", yxsc);
		return Server.ok(Server.GSON.toJson(info));
	}

	/** A course's papers of one kind: cando "1" once the video it needs is studied; score is the latest result. */
	static List<Object> papers(Connection conn, String kcid, String xsid, String lx) throws Exception {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> p : Server.rows(conn, "select t.id, t.name, case when t.kjid is null or lc.end = '1'"
				+ " then '1' else '0' end as cando from l_subject_test t left join l_lrean_courseware lc"
				+ " on lc.kjid = t.kjid and lc.xsid = ? where t.kcid = ? and t.lx = ? order by t.px", xsid, kcid, lx)) {
			Map<String, Object> paper = new LinkedHashMap<String, Object>(p);
			List<Map<String, String>> scores = Server.rows(conn, "select STATUS as status, SCORELEVEL as scorelevel, SCORE as score"
					+ " from exam_score where STU_ID = ? and PAPER_ID = ? order by STARTTIME desc", xsid, p.get("id"));
			if (!scores.isEmpty()) {
				paper.put("score", scores.get(0));
			}
			list.add(paper);
		}
		return list;
	}
}
