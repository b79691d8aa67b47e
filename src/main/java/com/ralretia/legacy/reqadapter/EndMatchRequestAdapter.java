/*
 * Converts an end-of-match result between the legacy layout and EndMatchRequest wrapped in
 * ServerEndMatch. The legacy form holds a winner id, three parallel count-prefixed int lists
 * (scores, player ids, games played), the maximum trial games and the variant name. On the
 * protobuf side these become a GameOutcome whose players carry their per-variant game count in the
 * TTAccessRights extension. toLegacyRequest reads those counts back by matching the variant name.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.pb.PBGame.AccessRights;
import com.ralretia.game.pb.PBGame.Avatar;
import com.ralretia.game.pb.PBGame.GameOutcome;
import com.ralretia.game.pb.PBGame.Player;
import com.ralretia.game.pb.PBRequest.EndMatchRequest;
import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPB.TTAccessRights;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.ProtobufRequest;
import com.ralretia.req.ServerEndMatch;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.DataInput;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndMatchRequestAdapter extends AbstractRequestAdapter {
    private static final Logger log = LoggerFactory.getLogger(EndMatchRequestAdapter.class);

    @Override
    public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
        DataInput reader = reader(r);
        GameRequest req = new GameRequest();
        EndMatchRequest.Builder b = EndMatchRequest.newBuilder();
        // Only one winner id is carried in the legacy layout.
        int wid = reader.readInt();
        List<Player.Builder> builders = Lists.newArrayList();
        int s = reader.readInt();
        for(int j = 0; j < s; j++ ) {
            // Players are created from the score list only, so the score count sets how many
            // players exist. Other fields get fixed defaults, and the id is filled in by the next
            // loop.
            Player.Builder  player = Player.newBuilder();
            player.setScore(reader.readInt());
            player.setName("");        
            player.setAvatar(Avatar.getDefaultInstance());
            player.setBanned(false);
            player.setBlocked(false);
            player.setRank(0);
            player.setRights(AccessRights.getDefaultInstance());
            player.setTz("");
            player.setLanguage(0);
            player.setNbGames(0);
            player.setRankScore(0);
            player.setKarma(0);
            player.setWWWId(0);
            builders.add(player);
        }
        // Ids are matched to players by index, so this count must not exceed the score count or
        // builders.get fails.
        s= reader.readInt();
        for(int j = 0; j < s; j++ ) {
            Player.Builder player = builders.get(j);
            player.setId(reader.readInt());
        }
        List<Integer> nbGames = Lists.newArrayList();
        s= reader.readInt();
        for(int j = 0; j < s; j++ ) {
            nbGames.add(reader.readInt());
        }
        
        // The variant must be read before the loop below, because each games-played entry is keyed
        // by it.
        b.setMaxTrialGames(reader.readInt());
        b.setVariant(reader.readUTF());
        
        // record each player's number of games played for the variant
        for(int j = 0; j < s; j++ ) {
            int nb = nbGames.get(j);
            Player.Builder player = builders.get(j);
            
            AccessRights.Builder arights = AccessRights.newBuilder(player.getRights());
            TTAccessRights rights = TTAccessRights.newBuilder(player.getRights().getExtension(TTPB.ttRights)).addGamePlayed(TTAccessRights.GamePlayed.newBuilder().setVariant(b.getVariant()).setNbGames(nb)).build();
            arights.setExtension(TTPB.ttRights, rights);
            player.setRights(arights);
        }
        // The lazy transform builds each Player as addAllPlayer iterates, after all rights have
        // been set.
        GameOutcome gc = GameOutcome.newBuilder().addAllPlayer(Iterables.transform(builders, new Function<Player.Builder, Player>() {
                public Player apply(Player.Builder from) {
                    return from.build();
                }
            })).addWinner(wid).build();
        b.setOutcome(gc);
        req.setPBExtension(EndMatchRequest.endMatchRequest, b.build());
        return new ServerEndMatch(req);
    }

    @Override
    public LegacyRequest toLegacyRequest(ProtobufRequest req) throws IOException {
        if( !(req instanceof ServerEndMatch) )
            throw new IllegalArgumentException("Not a ServerEndMatch");
        
        ServerEndMatch ccr = (ServerEndMatch) req;
        EndMatchRequest cc = ccr.getPBExtension(EndMatchRequest.endMatchRequest);
        LegacyRequest.Builder writer = LegacyRequest.newBuilder(LegacyRequestType.ServerEndMatch.getLegacyType());
        GameOutcome gc = cc.getOutcome();
        // Only the first winner is written; 0 is written when the outcome has no winner.
        writer.writeInt(gc.getWinnerCount() > 0 ? gc.getWinner(0) : 0);
        writer.writeInt(gc.getPlayerCount());
        for( Player p: gc.getPlayerList() )
            writer.writeInt(p.getScore());
        // The player count is written before each of the three lists, because the reader reads a
        // count for each list separately.
        writer.writeInt(gc.getPlayerCount());
        for( Player p: gc.getPlayerList() )
            writer.writeInt(p.getId());
        writer.writeInt(gc.getPlayerCount());
        for( Player p: gc.getPlayerList() ) {
            AccessRights rights = p.getRights();
            int nb = 0;
            // The first entry whose variant matches ignoring case supplies the count; 0 is written
            // if no entry matches.
            for( TTAccessRights.GamePlayed gp: rights.getExtension(TTPB.ttRights).getGamePlayedList() ) {
                if( gp.getVariant().equalsIgnoreCase(cc.getVariant()) ) {
                    nb = gp.getNbGames();
                    break;
                }
            }
            writer.writeInt(nb);
        }
        writer.writeInt(cc.getMaxTrialGames());
        writer.writeUTF(cc.getVariant());
        return writer.build();        
    }

}
