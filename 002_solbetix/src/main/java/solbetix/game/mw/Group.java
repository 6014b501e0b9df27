/*
 * Tracks a list of ServerPlayer members with an owner, id and password, and keeps each player's
 * group and groupId fields in step with membership. The constructor makes its player the first
 * member and owner. When the owner is removed, ownership passes to the earliest remaining member.
 */
package solbetix.game.mw;

import java.util.Vector;


class Group {
    ServerPlayer  owner = null;
    String        groupId = null;
    String        groupPass = null;
    String        putMW = null;
    Vector        playerList = null;
    int           score = 0;


    public Group(ServerPlayer player, String groupId, String groupPass) {
        playerList = new Vector();
        playerList.add(player);

        owner = player;
        this.groupId  = groupId;
        this.groupPass = groupPass;

        putMW  = "";
        score = 0;

        player.group   = this;
        player.groupId = groupId;
    }

    public void add(ServerPlayer player) {
        player.group   = this;
        player.groupId = groupId;
        playerList.add(player);
    }

    public void remove(ServerPlayer player) {

        playerList.remove(player);
        if (owner == player) {
            // If the owner was the last member, owner keeps pointing at the removed player while
            // isEmpty() returns true.
            if (playerList.size() > 0) {
                owner = (ServerPlayer)playerList.firstElement();
            }
        }

        player.group   = null;
        player.groupId = null;
    }

    public boolean isEmpty() {

        if (playerList.size() == 0) {
            return true;
        }
        else {
            return false;
        }
    }
}
