/*
 * Holds three integer evaluation scores plus a package-private history string.
 */
package com.bellalia.androideda.entity;

public class EvaEvent {
    public int daEvaluation;
    public int goodsEvaluation;
    public int docterEvaluation;

    String ddaHistory;
}
