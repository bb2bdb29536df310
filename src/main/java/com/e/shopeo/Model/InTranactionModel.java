package com.e.shopeo.Model;

/**
 * One wallet transaction from in_history. The entries have the same keys as those of all_history
 * and out_history, so this is TranactionModel under the name the In tab uses.
 */
public class InTranactionModel extends TranactionModel {
}
