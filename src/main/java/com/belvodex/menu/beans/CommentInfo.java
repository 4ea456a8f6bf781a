/*
 * Serializable holder for one comment: its text, a nickname, an int evaluaterank and a long score.
 * It declares no serialVersionUID, unlike the other Serializable beans here, so the runtime
 * derives one from the class structure and any field change alters it.
 */
package com.belvodex.menu.beans;

import com.dortefen.android.lib.util.commons.BaseType;

import java.io.Serializable;

public class CommentInfo implements BaseType, Serializable {
	private String comment;
	private int evaluaterank;
	private String nickname;
	private long score;

	public String getComment() {
		return comment;
	}

	public int getEvaluaterank() {
		return evaluaterank;
	}

	public String getNickname() {
		return nickname;
	}

	public long getScore() {
		return score;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEvaluaterank(int evaluaterank) {
		this.evaluaterank = evaluaterank;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setScore(long score) {
		this.score = score;
	}

}
