/*
 * Converts the OK request between the legacy binary layout and protobuf. The layout is a
 * resumable-game flag, a protocol version, a maximum number of trial games and an encoded player.
 * The message id travels in both directions: it is copied from the legacy request into the message
 * builder, and from the message back into the legacy builder. The single-argument toLegacyRequest
 * delegates to the UserAgent overload with NullUserAgent.nullUA.
 */
package com.ralretia.legacy.reqadapter;

import com.ralretia.game.NullUserAgent;
import com.ralretia.game.UserAgent;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.legacy.tt.req.EncodedPlayer;
import com.ralretia.req.AbstractRequestAdapter;
import com.ralretia.req.GameRequest;
import com.ralretia.req.LegacyRequest;
import com.ralretia.req.OK;
import com.ralretia.req.ProtobufRequest;

import java.io.DataInput;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OKRequestAdapter extends AbstractRequestAdapter {

	private static final Logger log = LoggerFactory.getLogger(OKRequestAdapter.class);

	@Override
	public ProtobufRequest toProtobufRequest(LegacyRequest r) throws IOException {
		DataInput reader = reader(r);

		GameRequest req = new GameRequest();
		 

		PBRequest.Message.Builder builder = req.createMessageBuilder();
		// The message builder is created from the request and given the legacy id, then handed
		// back with setBuilder after the extension is set.
		builder.setId(r.id());

		PBRequest.OKRequest.Builder b = PBRequest.OKRequest.newBuilder();
		b.setResumableGame(reader.readBoolean());
		b.setProtocolVersion(reader.readInt());
		b.setMaxTrialGames(reader.readInt());
		b.setPlayer(EncodedPlayer.read(reader).toPB());
		// Can-create-table has no legacy field, so it is always set to true here and is not
		// written back.
		b.setCanCreateTable(true);

		builder.setExtension(PBRequest.OKRequest.okRequest, b.build());
		
		req.setBuilder(builder);
		

		return new OK(req);
	}

	public LegacyRequest toLegacyRequest(UserAgent ua, ProtobufRequest req) throws IOException {
		if (!(req instanceof OK)) {
			throw new IllegalArgumentException("Not a OK");
		}
		OK ccr = (OK)req;
		PBRequest.OKRequest cc = ccr.getPBExtension(PBRequest.OKRequest.okRequest);

		LegacyRequest.Builder writer = LegacyRequest.newBuilder(req.getPBMessage().getId(), LegacyRequestType.OK.getLegacyType());
		writer.writeBoolean(cc.getResumableGame());
		writer.writeInt(cc.getProtocolVersion());
		writer.writeInt(cc.getMaxTrialGames());
		// The user agent is passed to EncodedPlayer.valueOf when the player is encoded.
		EncodedPlayer.valueOf(ua, cc.getPlayer()).write(writer);

		return writer.build();
	}

	@Override
	public LegacyRequest toLegacyRequest(ProtobufRequest r) throws IOException {
		return toLegacyRequest(NullUserAgent.nullUA, r);
	}

}
