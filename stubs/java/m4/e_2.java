// Stand-in for Google Play Games LeaderboardScore.
package m4;

public class e_2 {
    private final long score;
    private final long rank;
    private final Player player;

    e_2(long score, long rank, Player player) {
        this.score = score;
        this.rank = rank;
        this.player = player;
    }

    public String h1() {
        return String.valueOf(score);
    }

    public Player r() {
        return player;
    }

    public long X() {
        return score;
    }

    public String L1() {
        return String.valueOf(rank);
    }

    public long Y() {
        return rank;
    }
}
