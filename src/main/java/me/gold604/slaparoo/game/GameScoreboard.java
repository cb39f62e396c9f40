/*
 * Redraws a game's sidebar from a map of player scores: players are sorted by score and written to
 * the upper rows, and the configured info lines, with game placeholders filled in, go in the rows
 * below. The board holds at most 15 rows. lastSize carries the previous player count between
 * calls, so a change in that count triggers clear before redrawing.
 */
package me.gold604.slaparoo.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gold604.slaparoo.Utils;
import me.gold604.slaparoo.api.scoreboard.ScoreboardAPI;
import me.gold604.slaparoo.configuration.Config;

public class GameScoreboard extends ScoreboardAPI {
    private final Game game;
    /**
     * Null until the first update, so the first call never clears.
     */
    private Integer lastSize;

    public GameScoreboard(String objectiveName, String displayName, Game game) {
        super(objectiveName, displayName);
        this.game = game;
    }

    public void update(Map<GamePlayer, Integer> playerScores) {
        // Sorts a copy, leaving the caller's map untouched; index i below walks this sorted order.
        Map<GamePlayer, Integer> sortedPlayerScores = Utils.sortByValue(new HashMap<>(playerScores));

        if (lastSize != null) {
            if (lastSize != sortedPlayerScores.size()) {
                clear();
            }
        }

        // Top row number is players plus info lines, capped at 15: 3 players and 4 info lines give
        // 7, while 14 players and 4 lines give 15, so players fill rows 15 down to 5 and 11 are
        // shown.
        int nextScore = sortedPlayerScores.size() + Config.SCOREBOARD_ADITIONAL_INFO.getStrLst().size() > 15 ? 15 : sortedPlayerScores.size() + Config.SCOREBOARD_ADITIONAL_INFO.getStrLst().size();
        // Stops above the info rows' scores, so players beyond the cap are not shown.
        for (int i = 0; i < sortedPlayerScores.size() && nextScore > Config.SCOREBOARD_ADITIONAL_INFO.getStrLst().size(); nextScore--, i++) {
            // Players with no score yet are shown as waiting.
            if ((Integer) sortedPlayerScores.values().toArray()[i] != 0) {
                set(Config.SCOREBOARD_PLAYER.str()
                                .replaceAll("%player%", sortedPlayerScores.keySet().toArray(new GamePlayer[0])[i].player.getName())
                                .replaceAll("%score%", Integer.toString((Integer) sortedPlayerScores.values().toArray()[i])),
                        nextScore - 1, nextScore);
            } else {
                set(Config.SCOREBOARD_WAITING.str(), nextScore - 1, nextScore);
            }
        }


        // Info lines are reversed so the first configured line lands highest: with 4 lines the
        // last gets j=0 and the first j=3; j<=14 caps them at 15.
        for (int j = 0; j < Config.SCOREBOARD_ADITIONAL_INFO.getStrLst().size() && j <= 14; j++) {
            List<String> reversedInfo = new ArrayList<>(Config.SCOREBOARD_ADITIONAL_INFO.getStrLst());
            Collections.reverse(reversedInfo);
            String s = reversedInfo.get(j);
            s = s.replaceAll("%slapoffs_goal%", Integer.toString(game.getSlapOffsGoal()));
            s = s.replaceAll("%players%", Integer.toString(game.getPlayerCount()));
            s = s.replaceAll("%min_players%", Integer.toString(game.getMinPlayers()));
            s = s.replaceAll("%max_players%", Integer.toString(game.getMaxPlayers()));
            // Literal replace, so $ or \ in an arena name is not read as regex replacement syntax.
            s = s.replace("%arena_name%", game.getName());
            set(s, j, j + 1);
        }

        // Remembered for the next call's clear check.
        lastSize = sortedPlayerScores.size();
    }
}
