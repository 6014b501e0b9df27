package solbetix.game.mw;

import java.io.IOException;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Room 사용자정의 클래스
 * 
 */ 
class Room extends Thread
{
  /**
   * Never read or changed in this class.
   */
  static int    roomCount   = 0;
  
  static final int GROUP_NUMBER = 2;
  /**
   * Number of matches in one game. After this many matches the room is emptied back to the lobby.
   */
  static final int MATCH_NUMBER = 8;   // 한 게임의 판 수
  
  String        roomId      = null;
  ServerPlayer hostPlayer  = null;
  Vector        groupList   = null; 
  Vector        playerList  = null; 
  int putCount = 0;
  int matchCount = 0;
  
  /**
   * True from startGame until clearGame. While true, addPlayer does not try to start a game, and
   * removePlayer may promote a new group owner.
   */
  boolean inGame = false; // M/W 게임 중 여부.
  
  public Room(String roomId)  
  { 	
	  this.roomId = roomId;
	  this.hostPlayer = null; 
	  this.groupList  = new Vector();
	  this.playerList = new Vector();
	  System.out.println("ROOM(): "+roomId);
  }
  
  public Room(String roomId, ServerPlayer playerHost)
  { 	
	  this.roomId     = roomId;
	  this.hostPlayer = playerHost;
	  this.groupList  = new Vector();
	  this.playerList = new Vector();
      // The host goes through addPlayer, so it is listed, gets room set, and receives the join
      // messages like any other player.
      addPlayer(playerHost);
      System.out.println("ROOM(String, ServerPlayer): "+roomId);
  }
  
  /**
   * Player를 방(Room)에 입장시킨다.
   * @param player
   */
  public synchronized void addPlayer(ServerPlayer player) 
  {
	// Duplicate joins are ignored, so no second welcome message or user-list broadcast is sent.
	if (playerList.contains(player)) return;
	
    // 방에 Player(Client)를 추가한다.
    playerList.addElement(player);
    // 역으로, Player(Client)에서도 방(Room)을 Assign한다.
    player.room = this;

    // 전체회원들에게 정보갱신하기
    broadcastUserList();
    // 전체회원들에게 공지하기: ****님이 입장하였습니다. 
    String msg = "799|**SERVER**|[" + player.playerId + " ("+player.groupId+")]님이 입장하였습니다..";
    broadcastMessage(msg);
    // 자신에게 재확인 메세지 전달: 자신에게 입장을 확인해주는 메세지
    msg = "721|INIT|"+player.playerId;
    sendMessage(player.playerId, msg);

    // 대전방의 경우
    if (player.group != null) {
        if (!groupList.contains(player.group)) {
            // This adds the joiner's group with no size limit. The owner loop below adds only
            // while the list has fewer than GROUP_NUMBER.
            groupList.addElement(player.group);
        }
        
        // 게임중이 아닌 경우
        if (!inGame) {

            Enumeration enu = playerList.elements();
            int readyUserCnt = 0;

            while (enu.hasMoreElements()) {

                ServerPlayer pp = (ServerPlayer) enu.nextElement();

                if (pp.group != null) {

                    // Only group owners count as ready, so a group with several members in the
                    // room counts once.
                    if (pp.group.owner == pp) {
                       if (!groupList.contains(pp.group)) {
                           if (this.groupList.size() < GROUP_NUMBER)
                        	   this.groupList.addElement(pp.group);
                        }
                        // 그룹 대표가 GROUP_NUMBER명 이상이면 M/W 게임을 시작한다.
                        readyUserCnt++;
                        // With two owners present, scores stay, the match counter resets to 0 and
                        // match 1 begins.
                        if (readyUserCnt >= GROUP_NUMBER) {
                        	clearGame();
                        	startGame();
                        }
                    }
                }
            } // while
        } // inGame end
    } // if (player.group != null) end
  }

  /**
   * Player를 방(Room)에서 퇴장시킨다.
   * @param player
   */
  public synchronized void removePlayer(ServerPlayer player) 
  {
	if (player == null) return;
	
    // 역으로, Player(Client)에서도 방(Room)을 Assign 해제한다.
    player.room = null;

    // room is cleared above even when the player is not in this room, so that reference never
    // points here after this call.
    if (playerList.contains(player)) {
        // 방에서 Player(Client)를 추출한다.
        playerList.removeElement(player);
        player.lobby.takePlayerFromRoom(player, roomId);

        String msg = null;
        // 전체회원들에게 정보갱신하기
        broadcastUserList();
        // 전체회원들에게 공지하기: ****님이 퇴장하였습니다.
        msg = "799|**SERVER**|[" + player.playerId + " ("+player.groupId+")]님이 퇴장하였습니다..";
        broadcastMessage(msg);
        
        // 퇴장하고자하는 유저의 그룹이 null이 아닌 경우
        if (player.group != null) {
            
            // 방 안에서, 그 퇴장하고자하는 그룹이름을 먼저 검색한다.
            boolean groupPlayerFlag = true;
            Enumeration roomUserEnu = playerList.elements();
            ServerPlayer roomUser = null;
                        
            while (roomUserEnu.hasMoreElements()) {
                
                // 방 안의 각 사용자중에서, 퇴장하고자하는 유저의 그룹이 존재하는지를 비교한다.
                // 방 안에 같은 그룹의 다른 유저가 있으면 flag를 false로 set한다.
                roomUser = (ServerPlayer) roomUserEnu.nextElement();
                if (roomUser.group != null) {
                    // Identity check on the Group object. On break, roomUser holds the first
                    // remaining member of the same group.
                    if (roomUser.group == player.group) {
                        groupPlayerFlag = false;
                        break;
                    }
                }
            } // while

            // 그룹원이 없다는 flag가 set된 경우
            if (groupPlayerFlag) {
                // 그룹원이 정말 비어있는 경우에, 방의 그룹리스트에서도 제거하고,
            	// 제거후, 시작 가능한 그룹원(GROUP_NUMBER만큼)이 아니면 게임종료상태로 남는다. <== clearGame();
                groupList.removeElement(player.group);
                
                if (groupList.size() < GROUP_NUMBER) {
                    msg = "799|**SERVER**|다른 팀이 들어올 때까지 기다립니다..";
                    broadcastMessage(msg);
                    // matchCount returns to 0, so a game with a new team starts again from match
                    // 1. Scores are kept.
                    clearGame();
                }
            } else {
            	// 같은 그룹원이 방에 남아 있는 경우에는 그룹은 유지하고,
            	// OWNER만 바뀔 수 있게 한다.
                if (player.group.owner == player && inGame) {
                    // M/W게임중에, 그룹의 오너가 나가버린 경우에는 다른이가 오너로 승격한다.
                    player.group.owner = roomUser;
                    msg = "799|**SERVER**|["+player.groupId+"] 팀의 대표가 ["+roomUser.playerId+"]으로 바뀌었습니다..";
                    broadcastMessage(msg);
                    // The current match restarts with the same number, since matchCount is not
                    // reset. Any move already put is discarded.
                    startGame();
                } // end if
            } // end if(groupPlayerFlag)
        } // end if(player.group!=null)

        // 자신에게 확인해주는 메세지 전송
        msg = "782|EXIT_ROOM|" + player.playerId;
        player.sendMessage(msg);
        // 자신에게 재확인 메세지 전달: 퇴장을 확인해주는 메세지
        msg = "399|**SERVER**|["+player.playerId+" ("+player.groupId+")]님이 되돌아 왔습니다..";
        player.sendMessage(msg);
    }  
  }

  /**
   * Player를 방(Room)에서 퇴장시킨다.
   * @param uId
   */
  public synchronized void removePlayer(String uId) 
  {
	// 퇴장하고자 하는 Player객체를 방(Room)에서 찾아낸다.
    ServerPlayer player = getPlayer(uId);
    // 방(Room)에서 Player(Client)를 추출한다.
    removePlayer(player);
  }
  
  /**
   * 이 방(Room)안의 모든 사용자를, 방(Room)에서 퇴장시켜 로비로 이동시킨다.
   */
  public synchronized void removeAllToLobby() 
  {
    ServerPlayer player   = null;

    Enumeration   playerEn = playerList.elements();
    
    // 방(Room)안의 모든 플레이어(Client)를 대상으로 하나씩 추출한다.
    while(playerEn.hasMoreElements())
    {
    	player = (ServerPlayer)playerEn.nextElement();
    	player.lobby.takePlayerFromRoom(player, roomId);
    	// 역으로, Player(Client)에서도 방(Room)을 Assign 해제한다.
		player.room = null;
		// 자신에게 확인해주는 메세지 전송
		String msg = "782|EXIT_ROOM|" + player.playerId;
		player.sendMessage(msg);
		// 자신에게 재확인 메세지 전달: 퇴장을 확인해주는 메세지
		msg = "399|**SERVER**|["+player.playerId+" ("+player.groupId+")]님이 되돌아 왔습니다..";
		player.sendMessage(msg);
    }
    // Lists are emptied after the loop so the enumeration above walks every player.
    playerList.removeAllElements();
    groupList.removeAllElements();
    
    // 방 안의 모든 사용자가 퇴장하는 경우에는, 그 어떤 게임을 하는 중에도 강제로 모두 퇴장시키므로,
    // 그 진행되고 있던 게임을 종료한다 (wrap-up)
    clearGame();
    
    // 전체회원들에게 정보갱신하기
    broadcastUserList();

  }
  
/**
 * 하나의 player 객체를 반환한다.
 * @param pId
 * @return 찾은 player, 없으면 null
 */
  public synchronized ServerPlayer getPlayer(String pId) 
  {
	if (pId == null) return null;
	
    Enumeration ee = playerList.elements();
    ServerPlayer player = null;
    while(ee.hasMoreElements()) 
    {
      player = (ServerPlayer)ee.nextElement();
      // Exact, case-sensitive match. The first player with this id wins.
      if (player.playerId.equals(pId)) return player;
    }
    return null;
  }
  
  /**
   * 하나의 group 객체를 반환한다.
   * @param gId
   * @return 찾은 group, 없으면 null
   */
    public synchronized Group getGroup(String gId) 
    {
        if (gId == null) return null;
        
        Enumeration ee = groupList.elements();
        Group g = null;
        while(ee.hasMoreElements()) 
        {
            g = (Group)ee.nextElement();
            if (g.groupId.equals(gId)) return g;
        }
        return null;
    }
  
  /**
   * 1:1 unicast메세지
   * @param pId 
   * @param msg
   */
  public void sendMessage(String pId, String msg) {
	  ServerPlayer szPlayer = null;
	  szPlayer = getPlayer(pId);
	  // An unknown id or a null message is dropped silently.
	  if (szPlayer == null || msg == null) return;
	  szPlayer.sendMessage(msg);
  }

  /**
   * 그룹캐스트 메시지: gId(그룹ID)에게 모두 전달한다.
   * @param gId(groupId)
   * @param msg
   */
  public void groupcastMessage(String gId, String msg) {
	  Group szGroup = null;
	  szGroup = getGroup(gId);
	  ServerPlayer szPlayer = null;
      // Sends to every member of the Group object, including members who are not in this room.
      if (szGroup == null || msg == null) return;      
	  Enumeration gEnu = szGroup.playerList.elements();
	  while(gEnu.hasMoreElements())
	  {
		szPlayer = (ServerPlayer)gEnu.nextElement();		
		szPlayer.sendMessage(msg);
	  }
  }
  
  /**
   * broadcast메세지를 보낸다. 모든 플레이어들에게 메세지 전송.
   * @param msg
   */
  public void broadcastMessage(String msg) {
	Enumeration ee = playerList.elements();
	ServerPlayer player = null;
	
	if (msg == null) return;
	
    while(ee.hasMoreElements())
    {
	  player = (ServerPlayer)ee.nextElement();
	  player.sendMessage(msg);
    }
  }
  
  /**
   * 특정한 유저에게, 전 플레이어의 UserList를 전송한다.
   * @param uId
   */
  void sendUserList(String uId) {
	ServerPlayer player = getPlayer(uId);
    if (player != null) {
      sendUserList(player);
    }
  }
  
  /**
   * 특정한 유저에게, 전 플레이어의 UserList를 전송한다.
   * @param player
   */
  void sendUserList(ServerPlayer player) {
    Enumeration enu = playerList.elements();
    String userStr = "**SERVER**|"+roomId+"|";
    
    ServerPlayer pp = null;

    while(enu.hasMoreElements())
    {
      pp = (ServerPlayer)enu.nextElement();
      
      if (pp.group != null)
      {
        userStr += pp.playerId+" (" + pp.groupId+":"+pp.group.score + "),";
      }
      else
      {
        // A player without a group shows a fixed label instead of group and score.
        userStr += pp.playerId+" (그룸명"+":"+"점수),";
      }
    }

    // Example: players a (group g1, score 3) and b (group g2, score -3) give "**SERVER**|r1|a
    // (g1:3),b (g2:-3)". An empty room keeps the trailing "|".
    if (userStr.endsWith(",")) {
      userStr = userStr.substring(0, userStr.length()-1);
    }
    // The same list is sent under two message codes, 312 and 712.
    player.sendMessage("312|"+userStr);
    player.sendMessage("712|"+userStr);
  }

  /**
   * 전 플레이어들에게, 전 플레이어의 UserList를 전송한다.
   */
  void broadcastUserList() {
    Enumeration enu = playerList.elements();
    
    String msg="**SERVER**|"+roomId+"|";
    
    ServerPlayer pp = null;

    while(enu.hasMoreElements())
    {
      pp = (ServerPlayer)enu.nextElement();
      
      if (pp.group != null)
      {
        msg = msg+pp.playerId+" (" + pp.groupId+":"+pp.group.score + "),";
      }
      else
      {
        msg = msg+pp.playerId+" (그룸명"+":"+"점수),";
      }
    }
    
    if (msg.endsWith(",")) {
      msg = msg.substring(0, msg.length()-1);
    }
    // Same format as sendUserList, sent to everyone in the room.
    broadcastMessage("312|"+msg);
    broadcastMessage("712|"+msg);
  }
  
/**
 * 패를 초기화한다.
 */  
  public synchronized void clearPae()
  {
    Enumeration gEnu = groupList.elements();

    while(gEnu.hasMoreElements())
    {
      Group group = (Group)gEnu.nextElement();
      group.putMW = null;
    }
    putCount = 0;
  }
    
  /**
   * 게임을 초기화한다.
   */  
  public synchronized void clearGame() 
  {
    inGame = false;
    // Scores are not reset here. They keep adding up across games in the room.
    matchCount = 0;
  }
  
/**
 * 게임을 시작한다.
 */  
  public synchronized void startGame() 
  {
	String msg = null;
    inGame = true;
    // Resets putCount and every putMW so the match waits for fresh moves.
    clearPae();

    // matchCount is 0-based, so the first match shows as [1/8].
    msg = "799|**SERVER**|M-W 딜레마 게임 ["+(matchCount+1)+"/"+MATCH_NUMBER+"] 판을 (재)시작합니다.";
    broadcastMessage(msg);
    
    msg = "720|START|*";// 사용자ID 자리에는 "*"를 보낸다.
    
    // Requires at least two groups in groupList, or elementAt throws. The same holds for every
    // method that reads index 0 and 1.
    Group g1 = (Group)groupList.elementAt(0);
    Group g2 = (Group)groupList.elementAt(1);
    
    // 팀 대표님에게만 게임 시작 메시지를 보낸다.
    sendMessage(g1.owner.playerId, msg);
    sendMessage(g2.owner.playerId, msg);
    
    // 방 안의 모두에게 점수 정보를 보낸다.
    sendPoint();
  }
  
/**
 * M/W를 냈을 때 받아 처리한다.
 *
 * @param gId 그룹
 * @param mw 패
 */  
  public synchronized void putPae(String gId, String mw) 
  {
	// gId must not be null. A repeated move from a group, or a group that is not one of the first
	// two, is not counted.
	String msg = null;
	
    Group g1 = (Group)groupList.elementAt(0);
    Group g2 = (Group)groupList.elementAt(1);

    // 이번 판에 아직 내지 않은 그룹의 패만 받는다
    if( gId.equals(g1.groupId) && g1.putMW == null )
    {
      putCount++;
      g1.putMW = mw;
    }
    else if( gId.equals(g2.groupId) && g2.putMW == null )
    {
      putCount++;
      g2.putMW = mw;
    }

    // Order matters: the result is shown, then scored, then sent. matchCount rises after that, so
    // the messages show the match just finished.
    if( putCount == GROUP_NUMBER ) // 그룹수만큼 패가 모인 경우
    {
      // 게임 결과 처리
      finishGame();
      // 점수 계산
      calculatePoint();
      // 새로 계산된 점수를 클라이언트에 전송
      sendPoint();
      
      broadcastUserList();
      
      // 그룹리스트 다시 보내기
      g1.owner.lobby.broadcastGroupList();
      
      //
      // 게임 결과 처리, 점수 계산 후 다시 게임을 시작
      //
      
      matchCount++;
      
      if(matchCount<MATCH_NUMBER) // MATCH_NUMBER판을 마치면 더이상 시작하지 않는다.
      {
    	  // 3초후에 다시 재시작
    	  try { Thread.sleep(3000); } catch(InterruptedException ee) {}
    	  startGame();
      }
      else
      {
    	msg = "799|**SERVER**|M-W 딜레마 게임이 끝났습니다.";
    	broadcastMessage(msg);
    	msg = "799|**SERVER**|5초 후, [대기실]로 자동으로 이동합니다.";
    	broadcastMessage(msg);
    	// 5초후에 방 모든 사용자 로비로 보내기
    	try { Thread.sleep(5000); } catch(InterruptedException ee) {}
      	this.removeAllToLobby();
      }
    }		
    
    System.out.println();	
  }
  
/**
 * 게임을 종료한다.
 */  
  public synchronized void finishGame() 
  {
    String msg = null;
    
    msg = "799|**SERVER**|M-W 딜레마 게임 ["+(matchCount+1)+"/"+MATCH_NUMBER+"] 판을 종료합니다.";
    broadcastMessage(msg);
    
    Group g1 = (Group)groupList.elementAt(0);
    Group g2 = (Group)groupList.elementAt(1);
    
    // Example: "722|PUT|g1,W|g2,M".
    msg = "722|PUT|" + g1.groupId +","+g1.putMW+
          "|"         + g2.groupId +","+g2.putMW;
    broadcastMessage(msg);
  }
  
/**
 * 점수를 계산한다.
 *
 *        그룹점수 계산방법
 *
 *        - 그룹 1 그룹 2
 *        - W W 3 3
 *        - W M -6 +6
 *        - M W +6 -6
 *        - M M -3 -3
 */ 

  public synchronized void calculatePoint() 
  {
	  int g1Score = 0;
	  int g2Score = 0;
    
    String msg = null;
    
    Group g1 = (Group) groupList.elementAt(0);
    Group g2 = (Group) groupList.elementAt(1);
    
    // Any other pair, such as a null or lowercase move, leaves both deltas at 0. Example: M
    // against W gives +6 and -6.
    if( "W".equals(g1.putMW) && "W".equals(g2.putMW) )
    {
      g1Score =  3; g2Score = 3; 
    }
    else if( "W".equals(g1.putMW) && "M".equals(g2.putMW) ) 
    {
      g1Score = -6; g2Score = 6;
    }
    else if( "M".equals(g1.putMW) && "W".equals(g2.putMW) ) 
    {
      g1Score =  6; g2Score = -6;
    }
    else if( "M".equals(g1.putMW) && "M".equals(g2.putMW) )
    {
      g1Score = -3; g2Score = -3;
    }

	g1.score += g1Score;
	g2.score += g2Score;
  }

/**
  * 그룹의 점수를 전송한다.
  * 형식: 724|POINT|그룹1,점수|그룹2,점수
  */  

  public synchronized void sendPoint() 
  {
    String msg = null;
    
    Group g1 = (Group)groupList.elementAt(0);
    Group g2 = (Group)groupList.elementAt(1);
    

    // Example: "724|POINT|g1,3|g2,-3".
    msg = "724|POINT|" + g1.groupId +","+g1.score+
          "|"         + g2.groupId +","+g2.score;
    broadcastMessage(msg);
  }
  /**
   * 게임에 '참여했음을 통보할 때'
   * @param player
   */   
  public synchronized void joinGame(ServerPlayer player)
  {
	String msg = "799|**SERVER**|["+player.playerId+" ("+player.groupId+")]님이 참여하였습니다..";
	broadcastMessage(msg);
    broadcastUserList();
  }
  
  /**
   * Thread Process
   */
  public void run() {

    String cmd    = null;
    String msg    = null;
    
    String uId    = null; // user id    
    String gId    = null; // group id
    String toUId  = null; // to user id
    
    Enumeration plyrEn = null;
    ServerPlayer  role = null;

  while(true)
  {
    // The room polls every player about every 50 ms. This thread never exits its loop.
    try{ Thread.sleep(50); }catch(InterruptedException e){}
    
    plyrEn = playerList.elements();
    
    while(plyrEn.hasMoreElements())
    {
      role = (ServerPlayer)plyrEn.nextElement();
      
      try
      {
    	cmd = role.receiveMessage();
        // Null or empty reads are skipped, and the next player is polled.
        if (cmd == null) continue;
        if ("".equals(cmd)) continue;

        StringTokenizer st = new StringTokenizer(cmd, "|");

        cmd = st.nextToken();

        if ("500".equals(cmd) ) // 전체회원들에게 대화내용 보내기
        {
          st.nextToken();
          // The sender id comes from the connection, not from the message field.
          st.nextToken(); uId = role.playerId;
          st.nextToken();
          // Switching the delimiter to newline takes the rest of the line, with its leading "|".
          // Example: "500|a|b|c|hi|there" gives "hi|there".
          cmd = st.nextToken("\n").substring(1);
          msg = "700|BROADCAST|"+uId+"|*|["+uId+"] "+cmd;
          broadcastMessage(msg);
        }
        else if ("502".equals(cmd) ) // 그룹(클랜) 전체회원들에게 대화내용 보내기
        {
          st.nextToken();
          st.nextToken(); uId = role.playerId;
          // The target group is taken from the message, not from the sender's own group.
          gId = st.nextToken();
          cmd = st.nextToken("\n").substring(1);
          msg = "702|GROUPCAST|"+uId+"|"+gId+"|[GROUP ("+gId+")] "+cmd;
          groupcastMessage(gId, msg);
        }
        else if ("504".equals(cmd) ) // 1:1대화
        {
          st.nextToken();
          st.nextToken(); uId = role.playerId; toUId = st.nextToken();
          cmd   = st.nextToken("\n").substring(1);
          msg   = "704|UNICAST|"+uId+"|"+toUId+"|["+uId+"] "+cmd;
          sendMessage(toUId, msg);
        }
        else if ("512".equals(cmd) ) // 특정한 회원에게, 전 회원들에 대한 정보를 보내기
        {
          uId = st.nextToken();
          st.nextToken();
          role = getPlayer(uId);
          if (role != null) {
            sendUserList(role);
          }
        }
        else if ("520".equals(cmd) ) // 방 안에서는 읽기만 하고 처리하지 않는다.
        {
          uId = st.nextToken();
          gId = st.nextToken();
        }
        else if ("522".equals(cmd) ) // 그룹이 M/W 패를 냄
        {
        	st.nextToken();
        	// A group move is recorded under the sender's own group. It is echoed to that group
        	// before it is counted.
        	st.nextToken(); String szGroup = role.groupId;
        	String szPut = st.nextToken();
        	msg = "723|PUT|"+szGroup+"|"+szPut;
        	groupcastMessage(szGroup, msg);
        	putPae(szGroup, szPut);
        }
        else if ("524".equals(cmd) ) // 점수와 유저 목록을 다시 보낸다.
        {
        	String szGroup = st.nextToken();
        	String szPut = st.nextToken();
        	// These three tokens must be present but are not used.
        	String szWinTeam = st.nextToken();

    		sendPoint();
    		broadcastUserList();
        }
        else if ("580".equals(cmd) ) // 방 입장 확인
        {
        	st.nextToken();
        	st.nextToken(); String szPlayer = role.playerId;
        	msg = "780|JOIN_ROOM|"+szPlayer;
        	sendMessage(szPlayer, msg);
        	broadcastUserList();
        }
        else if ("582".equals(cmd) ) // 방에서 퇴장
        {
        	st.nextToken();
        	String szPlayer = st.nextToken();
        	removePlayer(role);
        }        
      }
      catch (SocketException e)
      {
    	// Socket or I/O failures remove the player from the room.
    	removePlayer(role);
      }
      catch (IOException e)
      {
    	removePlayer(role);
      }
      catch (Exception e)
      {
    	// Malformed messages, such as missing tokens, end up here. The player stays in the room.
    	e.printStackTrace();
      }
    }
  }
  }
}
