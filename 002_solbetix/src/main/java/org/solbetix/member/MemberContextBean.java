/*
 * Holds a member's sequence number, id and password. A non-null id makes isLogin true, and the id
 * "admin" makes isAdmin true.
 */
package org.solbetix.member;

public class MemberContextBean {
	long seqNum = 0;
	String id = null;
	String password = null;

	public long getSeqNum() {
		return seqNum;
	}

	public String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}

	public void setSeqNum(long seqNum) {
		this.seqNum = seqNum;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isLogin() {
		if (id != null) {
			return true;
		}
		return false;
	}

	public boolean isAdmin() {
		return "admin".equals(id);
	}

	public String toString() {
		// Falls back to Object's default text when no id is set.
		return (id == null ? super.toString() : id);
	}
}
