package com.ff.lottery;

/**
 * A named choice of a LotteryBuilder draw; its weight is its share of the total.
 */
public class LotteryOption {
    public String name;
    public int weight;

    public LotteryOption(String name) {
        this.name = name;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
