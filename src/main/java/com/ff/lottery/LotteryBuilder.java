package com.ff.lottery;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws one of its options at random, each in proportion to its weight: with weights 4 and 6 the
 * first comes up 40% of the time.
 */
public class LotteryBuilder {
    public List<LotteryOption> options = new ArrayList<>();
    public Random random = new Random();

    public LotteryBuilder add(LotteryOption option) {
        options.add(option);
        return this;
    }

    /**
     * Returns null when there are no options or the weights add up to nothing.
     */
    public LotteryOption draw() {
        int total = 0;
        for (LotteryOption option : options) {
            total += option.weight;
        }
        if (total <= 0) {
            return null;
        }
        int point = random.nextInt(total);
        for (LotteryOption option : options) {
            point -= option.weight;
            if (point < 0) {
                return option;
            }
        }
        return null;
    }
}
