/*
 * Holds one question-and-answer post as a mutable bean whose accessors pass values through
 * unchanged, except for the date, which is stamped at construction. The constructor calls the
 * no-argument setDate, so every new bean carries its creation time as a "yyyy-MM-dd HH:mm:ss"
 * string until setDate(String) replaces it. No rule linking ref, step and ansnum is enforced here.
 */
package org.solbetix.qna;

import java.text.SimpleDateFormat;

public class QnaBean {
	int id = 0;
	String password = null;
	String subject = null;
	String name = null;
	String email = null;
	int visited = 0;
	String comment = null;
	String date = null;
	int ref = 0;
	int step = 0;
	int ansnum = 0;

	// 새 글은 만든 시각을 작성일로 가진다
	public QnaBean() {
		setDate();
	}

	public int getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}

	public String getSubject() {
		return subject;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public int getVisited() {
		return visited;
	}

	public String getComment() {
		return comment;
	}

	public String getDate() {
		return date;
	}

	public int getRef() {
		return ref;
	}

	public int getStep() {
		return step;
	}

	public int getAnsnum() {
		return ansnum;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setVisited(int visited) {
		this.visited = visited;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDate(String date) {
		this.date = date;
	}

	// 작성일을 지금 시각으로 (q_write_date 형식)
	public void setDate() {
		// The time is formatted in the JVM's default time zone, and HH gives a 24-hour clock, so
		// 2:05:09 in the afternoon is written as 14:05:09.
		this.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	public void setRef(int ref) {
		this.ref = ref;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setAnsnum(int ansnum) {
		this.ansnum = ansnum;
	}
}
