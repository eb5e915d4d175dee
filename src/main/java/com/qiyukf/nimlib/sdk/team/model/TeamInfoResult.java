/*
 * Result of a team info query: teams fetched, failed team ids, code.
 */
package com.qiyukf.nimlib.sdk.team.model;

import java.io.Serializable;
import java.util.List;

public interface TeamInfoResult extends Serializable {

    List<Team> getTeamInfoList();

    List<Long> getFailedTeamIdList();

    int getCode();
}
