/*
 * Holds three double values, jixi_time, jixi_step and now_lixi, each set independently; nothing
 * here computes one value from the others.
 */
package com.alvovik.model.newbrach;

public class Personal_Lixi {
     /**
      * As primitives, these start at 0.0 rather than null, so an unset value cannot be told apart
      * from a real zero.
      */
     private double jixi_time;
     private double jixi_step;
     private double now_lixi;

    public double getJixi_time() {
        return jixi_time;
    }

    public void setJixi_time(double jixi_time) {
        this.jixi_time = jixi_time;
    }

    public double getJixi_step() {
        return jixi_step;
    }

    public void setJixi_step(double jixi_step) {
        this.jixi_step = jixi_step;
    }

    public double getNow_lixi() {
        return now_lixi;
    }

    public void setNow_lixi(double now_lixi) {
        this.now_lixi = now_lixi;
    }

    /**
     * Wraps each double in quotes, so a new instance prints jixi_time='0.0'.
     */
    @Override
    public String toString() {
        return "Personal_Lixi{" +
                "jixi_time='" + jixi_time + '\'' +
                ", jixi_step='" + jixi_step + '\'' +
                ", now_lixi='" + now_lixi + '\'' +
                '}';
    }
}
