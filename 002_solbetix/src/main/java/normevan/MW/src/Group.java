package normevan.MW.src;

import java.util.Vector;

class Group {
	ServerPlayer owner;
	String groupId;
	String groupPass;
	String putMW;
	Vector playerList;
	
	int score;
	
	public Group(ServerPlayer player, String groupId, String groupPass) {
		
	}

	public void add(ServerPlayer player) {

	
	} 
	
	public void remove(ServerPlayer player) {
		
	}
	
	/*
	 *  Return boolean which shows group is empty or not.
	 */
	public boolean isEmpty() {
		
		return false;
	}
}
