/*
 * Extends CardDao so that insert only records the card in a static field and returns 1, while
 * delete and update do nothing and lookup returns null.
 */
package com.xiaomi.channel.mocks;

import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.pojo.Card;

public class MockCardDao extends CardDao {

	/**
	 * Static, so all instances share it and each insert overwrites the previous card.
	 */
	public static Card tobeInserted = null;
	
	@Override
	public long insert(Card card) {
		tobeInserted = card;
		return 1L;
	};
	
	@Override
	public void deleteCardById(long id) {
		
	};
	
	@Override
	public Card getCardById(long id) {
		return null;
	};
	
	@Override
	public void updateCardById(Card card) {
	};
	
}
