/*
 * Empty serializable class; its instances carry no fields or data.
 */
package com.quarito.app.newadd.model;

import java.io.Serializable;

public class LeverApplyModel implements Serializable {
}
