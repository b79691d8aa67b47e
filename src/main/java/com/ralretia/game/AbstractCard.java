package com.ralretia.game;

/**
 * A named card whose unique id is kept by its unicity manager. hashCode stays the identity hash,
 * so cards that are equals() still key apart in the manager.
 */
public abstract class AbstractCard implements Card
{
	public interface UnicityManager
	{
		Card getFromUniqueID(int id);

		int getUniqueID(Card c);

		boolean hasUniqueID(Card c);

		void setUniqueID(Card c, int id);
	}

	private final String fName;
	private UnicityManager fManager;

	public AbstractCard(String name)
	{
		fName = name;
	}

	public String getName()
	{
		return fName;
	}

	public void setUnicityManager(UnicityManager manager)
	{
		fManager = manager;
	}

	/**
	 * Registers this card under id in its manager; setUnicityManager must come first.
	 */
	public void setUniqueID(int id)
	{
		fManager.setUniqueID(this, id);
	}

	public int getUniqueID()
	{
		return fManager.getUniqueID(this);
	}
}
