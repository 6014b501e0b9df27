/*
 * Holds one guest book entry as a plain mutable bean: each of the nine fields has a getter that
 * returns it and a setter that replaces it, with no checks or formatting. A new bean has 0 in id
 * and refCount and null in every String field until a setter fills them.
 */
package org.solbetix.guestbook;

public class GuestBookBean {
	/**
	 * Fields have package access, so code in this package can read or change them without going
	 * through the accessors.
	 */
	int id = 0;
	String name = null;
	String password = null;
	String subject = null;
	String content = null;
	String email = null;
	String homepage = null;
	String writeDate = null;
	int refCount = 0;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public String getSubject() {
		return subject;
	}

	public String getContent() {
		return content;
	}

	public String getEmail() {
		return email;
	}

	public String getHomepage() {
		return homepage;
	}

	public String getWriteDate() {
		return writeDate;
	}

	public int getRefCount() {
		return refCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public void setWriteDate(String writeDate) {
		this.writeDate = writeDate;
	}

	public void setRefCount(int refCount) {
		this.refCount = refCount;
	}
}
