/*
 * Holds a page number and a search item/value pair; the setters replace null with defaults, but
 * the getters return null until the matching setter has been called.
 */
package org.solbetix.qna;

public class SearchBean {

	int pageNum = 0;
	String item = null;
	String value = null;

	public int getPageNum() {
		return pageNum;
	}

	public String getItem() {
		return item;
	}

	public String getValue() {
		return value;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setItem(String item) {
		if (item == null)
			this.item = "0";
		else
			this.item = item;
	}

	public void setValue(String value) {
		if (value == null)
			this.value = "";
		else
			this.value = value;
	}
}
