package com.ralretia.req;

import com.google.protobuf.GeneratedMessage.GeneratedExtension;
import com.ralretia.game.AbstractCard;
import com.ralretia.game.pb.PBRequest;

/**
 * A protobuf request of the game. The unicity manager resolves the card ids that it carries.
 */
public class GameRequest extends ProtobufRequest {

	protected AbstractCard.UnicityManager fManager;

	public PBRequest.Message.Builder createMessageBuilder() {
		return PBRequest.Message.newBuilder();
	}

	public void setBuilder(PBRequest.Message.Builder b) {
		fMessage = b.build();
	}

	/**
	 * Takes over proto's message and unicity manager, and returns the value of ext.
	 */
	protected <T> T initialize(Request proto, GeneratedExtension<PBRequest.Message, T> ext) {
		fMessage = ((ProtobufRequest) proto).getPBMessage();
		if (proto instanceof GameRequest) {
			fManager = ((GameRequest) proto).fManager;
		}
		return getPBExtension(ext);
	}

	protected AbstractCard.UnicityManager getUnicityManager() {
		return fManager;
	}

	public void setUnicityManager(AbstractCard.UnicityManager manager) {
		fManager = manager;
	}
}
