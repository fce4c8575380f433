/*
 * Receives a relationship list request's status and parsed relationships.
 */
package com.raldalix.Callback;

import com.raldalix.model.Relationship;

public interface RelationshipCallback {
    void getRelationshipData(String status, Relationship[] relationship);
}
