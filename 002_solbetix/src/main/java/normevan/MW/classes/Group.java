package normevan.MW.classes;

import java.util.Vector;

/**
 * MW 게임에 참여하는 그룹(플레이어 2명) 클래스
 */
class Group {	
	ServerPlayer owner;				//그룹 방장
	String groupId;					//그룹 아이디
	String groupPass;				//그룹 비밀번호
	String putMW;
	Vector playerList;				//그룹 속 플레이터 리스트(방장과 비방장)
	int score;												
	
	/**
	 * 그룹의 생성자
	 * @param player	그룹 방장
	 * @param groupId 그룹 아이디
	 * @param groupPass 그룹 비밀번호
	 */
	public Group(ServerPlayer player, String groupId, String groupPass ) {	
		throw new Error("Unresolved compilation problem: \n\tThe declared package does not match the expected package normevan.MW.classes\n");
	}

	/**
	 * 그룹 속에 플레이어 추가
	 * @param player 그룹에 참여할 플레이어
	 */
	public void add(ServerPlayer player) {									
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * 그룹에 플레이어 삭제
	 * @param player 그룹에서 떠나고자 하는 플레이어
	 */
	public void remove(ServerPlayer player) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	/**
	 * 그룹이 비었는지 확인
	 */
	public boolean isEmpty() {
		throw new Error("Unresolved compilation problem: \n");
	}
}
