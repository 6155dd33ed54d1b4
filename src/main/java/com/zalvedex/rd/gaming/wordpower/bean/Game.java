/*
 * Serializable bean of a game with id, name and rounds. Rounds is a raw List, so readers cast its
 * elements, and the setter keeps the caller's list itself.
 */
package com.zalvedex.rd.gaming.wordpower.bean;

import java.util.List;

public class Game implements java.io.Serializable {

    private int gameId;
    private String name;
    private List rounds;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getRounds() {
        return rounds;
    }

    public void setRounds(List rounds) {
        this.rounds = rounds;
    }
}
