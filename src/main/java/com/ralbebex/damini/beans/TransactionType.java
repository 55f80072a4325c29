/*
 * Enumerates exactly two values, Add and Remove, with no fields or behaviour.
 */
package com.ralbebex.damini.beans;

public enum TransactionType {

	Add, Remove;

}
