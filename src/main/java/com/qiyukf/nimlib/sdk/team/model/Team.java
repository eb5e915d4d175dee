package com.qiyukf.nimlib.sdk.team.model;

import java.io.Serializable;

/**
 * 群组
 */
public interface Team extends Serializable {
}
