/*
 * Bundles the outcome of creating a team: the Team object and the list of accounts whose
 * invitation failed. Both are set by the constructor and can be replaced through setters, and the
 * whole result is Serializable.
 */
package com.qiyukf.nimlib.sdk.team.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 可用于创建群组接口的Result类
 */
public class CreateTeamResult implements Serializable {

    /**
     * The list is stored as given, not copied, so later changes by the caller show through the
     * getter.
     */
    private ArrayList<String> failedInviteAccounts;

    private Team team;

    public CreateTeamResult(Team team, ArrayList<String> failedInviteAccounts) {
        this.team = team;
        this.failedInviteAccounts = failedInviteAccounts;
    }

    public ArrayList<String> getFailedInviteAccounts() {
        return failedInviteAccounts;
    }

    public Team getTeam() {
        return team;
    }

    public void setFailedInviteAccounts(ArrayList<String> failedInviteAccounts) {
        this.failedInviteAccounts = failedInviteAccounts;
    }

    public void setTeam(Team team) {
        this.team = team;
    }
}
