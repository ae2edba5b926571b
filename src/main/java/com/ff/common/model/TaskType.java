package com.ff.common.model;

/**
 * Marks the daily and surprise task items, which share the same type and status codes.
 */
public interface TaskType {
}
