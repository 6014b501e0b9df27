-- solbetix 데이터베이스 (MS SQL Server), the tables the beans use
CREATE TABLE IF NOT EXISTS member (
	seqNum INT IDENTITY PRIMARY KEY,
	id VARCHAR(20) NOT NULL UNIQUE,
	password VARCHAR(100),
	hintQ VARCHAR(100),
	hintA VARCHAR(100),
	email VARCHAR(100),
	name VARCHAR(20),
	residentNum1 VARCHAR(6),
	residentNum2 VARCHAR(7),
	zipNum1 VARCHAR(3),
	zipNum2 VARCHAR(3),
	address VARCHAR(200),
	phoneNum1 VARCHAR(4),
	phoneNum2 VARCHAR(4),
	phoneNum3 VARCHAR(4),
	job VARCHAR(50),
	imageType VARCHAR(50),
	image IMAGE,
	writeDate DATETIME,
	refCount INT
);
-- password holds "salt:hash" (MemberProcessBean), also in a database made before
ALTER TABLE member ALTER COLUMN password VARCHAR(100);

CREATE TABLE IF NOT EXISTS qna (
	q_id INT PRIMARY KEY,
	q_subject VARCHAR(200),
	q_name VARCHAR(20),
	q_email VARCHAR(100),
	q_passwd VARCHAR(20),
	q_comments TEXT,
	q_visited INT,
	q_ref INT,
	q_step INT,
	q_ansnum INT,
	q_write_date DATETIME
);

CREATE TABLE IF NOT EXISTS Guestbook (
	id INT IDENTITY PRIMARY KEY,
	name VARCHAR(20),
	password VARCHAR(20),
	subject VARCHAR(200),
	email VARCHAR(100),
	homepage VARCHAR(200),
	content TEXT,
	writedate DATE,
	refCount INT
);

CREATE TABLE IF NOT EXISTS godori (
	id VARCHAR(20) PRIMARY KEY,
	point INT DEFAULT 0,
	win INT DEFAULT 0,
	lose INT DEFAULT 0,
	total INT DEFAULT 0,
	runaway INT DEFAULT 0
);
