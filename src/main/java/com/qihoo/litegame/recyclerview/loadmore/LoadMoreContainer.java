/*
 * Empty marker interface that lets load-more callbacks receive the list that sent them.
 */
package com.qihoo.litegame.recyclerview.loadmore;

public interface LoadMoreContainer {
}
