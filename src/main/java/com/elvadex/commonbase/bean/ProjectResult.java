/*
 * Declares a bean class in the common base package with no members.
 */
package com.elvadex.commonbase.bean;

public class ProjectResult {
}
