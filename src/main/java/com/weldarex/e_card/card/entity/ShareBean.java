/*
 * Empty class that carries no fields or behavior.
 */
package com.weldarex.e_card.card.entity;

public class ShareBean {
}
