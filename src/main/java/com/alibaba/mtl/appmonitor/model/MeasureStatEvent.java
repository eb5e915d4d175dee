/*
 * StatEvent for a monitor point that has measures only: no dimension set, and disabled unless
 * switched on.
 */
package com.alibaba.mtl.appmonitor.model;

public class MeasureStatEvent extends StatEvent {
    public MeasureStatEvent(String module, String monitorPoint, MeasureSet measureSet){
        super(module, monitorPoint, measureSet, null, false);
    }
}
