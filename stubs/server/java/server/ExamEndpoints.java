/*
 * Part of the replacement server (see Server): the exam screens' addresses — a paper to answer,
 * its marking, and class questions.
 */
package server;

import com.google.gson.reflect.TypeToken;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class ExamEndpoints {

	static final String[] OPTIONS = { "A", "B", "C", "D", "E", "F" };

	static void register(Map<String, Server.Endpoint> map) {
		// The paper (with examTime in minutes) and its items by kind, as ExamActivity reads them.
		map.put("appController.do?test", (params, conn) -> {
			List<Map<String, String>> papers = Server.rows(conn, "select * from exam_paper where ID = ?", params.get("id"));
			if (papers.isEmpty()) {
				return Server.fail(404, "试卷不存在");
			}
			Map<String, String> p = papers.get(0);
			Map<String, Object> paper = new LinkedHashMap<String, Object>();
			paper.put("id", p.get("ID"));
			paper.put("name", p.get("NAME"));
			paper.put("examTime", Integer.parseInt(p.get("EXAMTIME")));
			paper.put("passScore", Integer.parseInt(p.get("PASSSCORE")));
			Map<String, Object> body = new LinkedHashMap<String, Object>();
			body.put("paper", paper);
			Map<String, String> lists = new LinkedHashMap<String, String>();
			lists.put("judge", "judgeItems");
			lists.put("single", "singleItems");
			lists.put("multi", "multiItems");
			lists.put("question", "questionItems");
			for (Map.Entry<String, String> kind : lists.entrySet()) {
				List<Map<String, String>> items = new ArrayList<Map<String, String>>();
				for (Map<String, String> q : Server.rows(conn,
						"select * from exam_question where PAPERID = ? and TYPE = ? order by SORT", p.get("ID"), kind.getKey())) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("id", q.get("ID"));
					item.put("content", q.get("CONTENT"));
					item.put("answer", q.get("ANSWER"));
					for (String o : OPTIONS) {
						item.put("select" + o, q.get("SELECT" + o) == null ? "" : q.get("SELECT" + o));
					}
					items.add(item);
				}
				body.put(kind.getValue(), items);
			}
			return Server.ok(Server.GSON.toJson(body));
		});

		// Marks the objective answers against the paper and records the student's score for it.
		map.put("appController.do?submitPaper", (params, conn) -> {
			List<Map<String, String>> answers = Server.GSON.fromJson(params.get("json"),
					new TypeToken<List<Map<String, String>>>() {
					}.getType());
			String studentid = params.get("studentid");
			String paperid = answers.get(0).get("paperid");
			Map<String, String> paper = Server.rows(conn, "select p.*, s.NAME as SUBJECT_NAME from exam_paper p "
					+ "left join exam_subject s on s.ID = p.KCID where p.ID = ?", paperid).get(0);
			Map<String, Map<String, String>> questions = new HashMap<String, Map<String, String>>();
			boolean essays = false;
			for (Map<String, String> q : Server.rows(conn, "select * from exam_question where PAPERID = ?", paperid)) {
				questions.put(q.get("ID"), q);
				essays |= "question".equals(q.get("TYPE"));
			}
			conn.setAutoCommit(false);
			List<Map<String, String>> old = Server.rows(conn,
					"select ID from exam_score where STU_ID = ? and PAPER_ID = ?", studentid, paperid);
			String scoreid = old.isEmpty() ? uuid() : old.get(0).get("ID");
			Server.update(conn, "delete from exam_score where ID = ?", scoreid);
			Server.update(conn, "delete from exam_score_detail where SCORE_ID = ?", scoreid);
			int score = 0;
			for (Map<String, String> a : answers) {
				Map<String, String> q = questions.get(a.get("questionid"));
				if (q == null) {
					continue;
				}
				int got = 0;
				if (!"question".equals(q.get("TYPE")) && sorted(a.get("answer")).equals(sorted(q.get("ANSWER")))) {
					got = Integer.parseInt(q.get("SCORE"));
				}
				score += got;
				Server.update(conn, "insert into exam_score_detail values (?, ?, ?, ?, ?)", uuid(), scoreid,
						q.get("ID"), a.get("answer"), got);
			}
			boolean passed = score >= Integer.parseInt(paper.get("PASSSCORE"));
			Server.update(conn, "insert into exam_score values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, now())", scoreid, studentid,
					paperid, paper.get("NAME"), paper.get("KCID"), paper.get("SUBJECT_NAME"), paper.get("TYPE"),
					essays ? "1" : "2", score, essays ? null : (passed ? "1" : "0"));
			conn.commit();
			if (essays) {
				return Server.ok("交卷成功！客观题得分：" + score + "，问答题等待老师评分");
			}
			return Server.ok("交卷成功！得分：" + score + (passed ? "，已通过" : "，未通过"));
		});

		// A student's question on a course; the teacher's answer (DA, JLJS) comes later.
		map.put("appController.do?saveSubjectQuestion", (params, conn) -> {
			Server.update(conn, "insert into exam_subject_question values (?, ?, ?, ?, ?, ?, '', '', now())", uuid(),
					params.get("kcid"), params.get("kcxm"), params.get("wt"), params.get("xsid"), params.get("xsxm"));
			return Server.ok("提问成功！");
		});
	}

	static String uuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The option keys in order, so that a multiple choice matches whatever order it was given in. */
	static String sorted(String keys) {
		char[] c = (keys == null ? "" : keys).toCharArray();
		Arrays.sort(c);
		return new String(c);
	}
}
