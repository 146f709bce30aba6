/*
 * Result payload answering a log query, holding the query id it belongs to, a status code and the
 * returned log entries, all under the activity-reports exchange type. A builder collects entries
 * in order and copies them into a fresh array at build time, so later addValue calls do not change
 * a built result.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogResult extends TypedPayloadBase {

  public final int queryId;

  public final int status;

  public final com.rentenia.ble.LogEntry[] values;

  private LogResult(LogResultBuilder builder) {
    super(DataExchangeType.ACTIVITY_REPORTS);
    queryId = builder.queryId;
    status = builder.status;
    // Entries keep the order addValue was called in; equals compares them in that order through
    // each entry's own equals.
    values = new com.rentenia.ble.LogEntry[builder.values.size()];
    builder.values.toArray(values);
  }

  public static class LogResultBuilder {

    private int queryId;

    private int status;

    private List<com.rentenia.ble.LogEntry> values = new ArrayList<com.rentenia.ble.LogEntry>();

    public LogResultBuilder() {

    }

    public LogResultBuilder setQueryId(int queryId) {
      this.queryId = queryId;
      return this;
    }

    public LogResultBuilder setStatus(int status) {
      this.status = status;
      return this;
    }

    /**
     * Entries are appended as given, with no check for null or duplicates.
     */
    public LogResultBuilder addValue(
        com.rentenia.ble.LogEntry logResult) {
      values.add(logResult);
      return this;
    }

    public LogResult build() {
      return new LogResult(this);
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    LogResult logResult = (LogResult) o;

    if (queryId != logResult.queryId) {
      return false;
    }
    if (status != logResult.status) {
      return false;
    }
    return Arrays.equals(values, logResult.values);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals in a 31-multiplier chain, so equal results hash alike.
    int result = queryId;
    result = 31 * result + status;
    result = 31 * result + Arrays.hashCode(values);
    return result;
  }

  @Override
  public String toString() {
    return "LogResult{" +
        "queryId=" + queryId +
        ", status=" + status +
        ", values=" + Arrays.toString(values) +
        '}';
  }
}
