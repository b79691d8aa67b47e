package com.ralretia.req;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage.GeneratedExtension;
import com.ralretia.game.pb.PBGame;
import com.ralretia.game.pb.PBRequest;
import com.ralretia.game.pb.TTPB;
import com.ralretia.game.pb.TTPBRequest;

/**
 * A request that holds one PBRequest.Message; its body is the extension that the message carries.
 */
public abstract class ProtobufRequest implements Request {

	private static final ExtensionRegistry gRegistry = ExtensionRegistry.newInstance();

	static {
		PBGame.registerAllExtensions(gRegistry);
		PBRequest.registerAllExtensions(gRegistry);
		TTPB.registerAllExtensions(gRegistry);
		TTPBRequest.registerAllExtensions(gRegistry);
	}

	protected PBRequest.Message fMessage = PBRequest.Message.getDefaultInstance();

	/**
	 * Holds every extension of the game's messages, for parsing them from bytes.
	 */
	public static ExtensionRegistry getRegistry() {
		return gRegistry;
	}

	public PBRequest.Message getPBMessage() {
		return fMessage;
	}

	public <T> void setPBExtension(GeneratedExtension<PBRequest.Message, T> ext, T value) {
		fMessage = fMessage.toBuilder().setExtension(ext, value).build();
	}

	public <T> T getPBExtension(GeneratedExtension<PBRequest.Message, T> ext) {
		return fMessage.getExtension(ext);
	}

	/**
	 * The number of the extension that the message carries, 0 for a message without one.
	 */
	@Override
	public int getTypeNumber() {
		for (FieldDescriptor field : fMessage.getAllFields().keySet()) {
			if (field.isExtension()) {
				return field.getNumber();
			}
		}
		return 0;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + fMessage;
	}
}
