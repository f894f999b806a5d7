package com.quarito.app.newadd.model;

/**
 * One entry of the entrust history list.
 */
public class Entrust_History {
}
