/*
 * Holds one member's profile as plain properties: account, hint question and answer, contact
 * details, resident and zip numbers in two halves, phone number in three parts, job, an image with
 * its type, a timestamp and a count. The image is kept as a byte array. setImage reads a stream
 * into it, and getImage and getImageSize read it back, so a stored image can be read any number of
 * times.
 */
package org.solbetix.member;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;

public class MemberBean {
	long seqNum = 0;
	String id = null;
	String password = null;
	String hintQ = null;
	String hintA = null;
	String email = null;
	String name = null;
	String residentNum1 = null;
	String residentNum2 = null;
	String zipNum1 = null;
	String zipNum2 = null;
	String address = null;
	String phoneNum1 = null;
	String phoneNum2 = null;
	String phoneNum3 = null;
	String job = null;
	String imageType = null;
	/**
	 * Null means no image is stored.
	 */
	byte[] image = null;

	Timestamp writeDate = null;
	int refCount = 0;

	public long getSeqNum() {
		return seqNum;
	}

	public String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}

	public String getHintQ() {
		return hintQ;
	}

	public String getHintA() {
		return hintA;
	}

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getResidentNum1() {
		return residentNum1;
	}

	public String getResidentNum2() {
		return residentNum2;
	}

	public String getZipNum1() {
		return zipNum1;
	}

	public String getZipNum2() {
		return zipNum2;
	}

	public String getAddress() {
		return address;
	}

	public String getPhoneNum1() {
		return phoneNum1;
	}

	public String getPhoneNum2() {
		return phoneNum2;
	}

	public String getPhoneNum3() {
		return phoneNum3;
	}

	public String getJob() {
		return job;
	}

	public String getImageType() {
		return imageType;
	}

	/**
	 * Each call returns a new stream. With no image, the stream yields a single zero byte rather
	 * than nothing, while getImageSize still reports 0.
	 */
	public InputStream getImage() {
		return image == null ? new ByteArrayInputStream(new byte[1])
				: new ByteArrayInputStream(image);
	}

	public int getImageSize() {
		return image == null ? 0 : image.length;
	}

	public Timestamp getWriteDate() {
		return writeDate;
	}

	public int getRefCount() {
		return refCount;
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

	public void setHintQ(String hintQ) {
		this.hintQ = hintQ;
	}

	public void setHintA(String hintA) {
		this.hintA = hintA;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResidentNum1(String residentNum1) {
		this.residentNum1 = residentNum1;
	}

	public void setResidentNum2(String residentNum2) {
		this.residentNum2 = residentNum2;
	}

	public void setZipNum1(String zipNum1) {
		this.zipNum1 = zipNum1;
	}

	public void setZipNum2(String zipNum2) {
		this.zipNum2 = zipNum2;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhoneNum1(String phoneNum1) {
		this.phoneNum1 = phoneNum1;
	}

	public void setPhoneNum2(String phoneNum2) {
		this.phoneNum2 = phoneNum2;
	}

	public void setPhoneNum3(String phoneNum3) {
		this.phoneNum3 = phoneNum3;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	/**
	 * A null stream clears any stored image. A non-null stream is read to its end but not closed
	 * here, so the caller still owns it.
	 */
	public void setImage(InputStream imageStream) throws IOException {
		if (imageStream == null) {
			this.image = null;
		} else {
			// 512 is only the starting capacity; the output grows as chunks arrive.
			ByteArrayOutputStream outStream = new ByteArrayOutputStream(512);
			int len = 0;
			byte[] buf = new byte[512];
			// read until the end of the stream; a short read is not the end
			do {
				len = imageStream.read(buf);
				// -1 marks the end of the stream; a return of 0 also stops the loop.
				if (len == -1 || len == 0)
					break;
				outStream.write(buf, 0, len);
			} while (len > 0);
			// Example: a 1300-byte stream read in chunks of up to 512 bytes, such as 512, 512 and
			// 276, followed by -1, gives a 1300-byte array.
			this.image = outStream.toByteArray();
		}
	}

	public void setWriteDate(Timestamp writeDate) {
		this.writeDate = writeDate;
	}

	public void setRefCount(int refCount) {
		this.refCount = refCount;
	}
}
