package com.belvodex.menu.game;

/**
 * The words of one round: the civilians' word, the undercover's word and the blank player's word.
 */
public final class WordPair {
	private final String civilianWord;
	private final String undercoverWord;
	private final String blankWord;

	public WordPair(String civilianWord, String undercoverWord, String blankWord) {
		this.civilianWord = civilianWord;
		this.undercoverWord = undercoverWord;
		this.blankWord = blankWord;
	}

	public String getCivilianWord() {
		return civilianWord;
	}

	public String getUndercoverWord() {
		return undercoverWord;
	}

	public String getBlankWord() {
		return blankWord;
	}
}
