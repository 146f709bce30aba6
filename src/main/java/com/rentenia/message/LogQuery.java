/*
 * Query payload describing which logged records to fetch: an id, an operation, a priority, two
 * typed range bounds and a list of selectors, each naming a tag and holding a list of filters. The
 * query and its selectors are each assembled with a builder whose list is copied into an array at
 * build time, and each stored count equals the length of its array. Queries are sent under the
 * activity-reports exchange type, which LogResult also uses, and both carry a queryId.
 */
package com.rentenia.message;

import com.rentenia.ble.DataExchangeType;
import com.rentenia.protocol.Typed;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogQuery extends TypedPayloadBase implements Typed {

  public final int queryId;
  public final int operation;
  public final int priority;
  public final int fromType;
  public final int toType;
  public final long from;
  public final long to;
  /**
   * Kept alongside the array; it is always selectors.length as set in the constructor.
   */
  public final int selectorCount;
  public final Selector[] selectors;

  private LogQuery(LogQueryBuilder builder) {
    // Same exchange type as LogResult, so the type alone does not tell a query from a result.
    super(DataExchangeType.ACTIVITY_REPORTS);
    queryId = builder.queryId;
    operation = builder.operation;
    priority = builder.priority;
    fromType = builder.fromType;
    toType = builder.toType;
    from = builder.from;
    to = builder.to;
    selectorCount = builder.selectors.size();
    // Sizing the array first and filling it with toArray gives this query its own array, so
    // selectors added to the builder afterwards do not appear here.
    selectors = new Selector[selectorCount];
    builder.selectors.toArray(selectors);
  }

  public static class LogQueryBuilder {

    private int queryId;
    private int operation;
    /**
     * Priority defaults to 0 when setPriority is never called; the other numeric fields also start
     * at 0 by Java field initialisation.
     */
    private int priority = 0;
    private int fromType;
    private int toType;
    private long from;
    private long to;
    private List<Selector> selectors = new ArrayList<Selector>();

    public LogQueryBuilder() {

    }

    public LogQueryBuilder setQueryId(int queryId) {
      this.queryId = queryId;
      return this;
    }

    public LogQueryBuilder setOperation(int operation) {
      this.operation = operation;
      return this;
    }

    public LogQueryBuilder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public LogQueryBuilder setFromType(int fromType) {
      this.fromType = fromType;
      return this;
    }

    public LogQueryBuilder setToType(int toType) {
      this.toType = toType;
      return this;
    }

    public LogQueryBuilder setFrom(long from) {
      this.from = from;
      return this;
    }

    public LogQueryBuilder setTo(long to) {
      this.to = to;
      return this;
    }

    /**
     * Selectors are kept in insertion order and equals compares them in that order, so the same
     * selectors added in a different order give unequal queries.
     */
    public LogQueryBuilder addSelector(Selector selector) {
      this.selectors.add(selector);
      return this;
    }

    public LogQuery build() {
      return new LogQuery(this);
    }
  }

  public static class Selector {

    public final long tag;
    public final int filterCount;
    public final Filter[] filters;

    private Selector(SelectorBuilder builder) {
      tag = builder.tag;
      filterCount = builder.filters.size();
      filters = new Filter[filterCount];
      builder.filters.toArray(filters);
    }

    public static class SelectorBuilder {

      private long tag;
      private List<Filter> filters = new ArrayList<Filter>();

      public SelectorBuilder() {

      }

      /**
       * Stores only the tag's numeric id; LogQueryTag.forId maps it back.
       */
      public SelectorBuilder setTag(LogQueryTag logQueryTag) {
        this.tag = logQueryTag.id;
        return this;
      }

      public Selector build() {
        return new Selector(this);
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

      Selector selector = (Selector) o;

      if (tag != selector.tag) {
        return false;
      }
      if (filterCount != selector.filterCount) {
        return false;
      }
      // Filter does not override equals, so filter arrays are compared element by element by
      // identity.
      return Arrays.equals(filters, selector.filters);
    }

    @Override
    public int hashCode() {
      // Folds the 64-bit tag into an int by xoring its high and low halves, the same scheme
      // Long.hashCode uses.
      int result = (int) (tag ^ (tag >>> 32));
      result = 31 * result + filterCount;
      result = 31 * result + Arrays.hashCode(filters);
      return result;
    }

    @Override
    public String toString() {
      return "Selector{" +
          "tag=" + tag +
          ", filterCount=" + filterCount +
          ", filters=" + Arrays.toString(filters) +
          '}';
    }
  }

  public static class Filter {

  }

  @Override
  public DataExchangeType getType() {
    return DataExchangeType.ACTIVITY_REPORTS;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    LogQuery logQuery = (LogQuery) o;

    if (queryId != logQuery.queryId) {
      return false;
    }
    if (operation != logQuery.operation) {
      return false;
    }
    if (priority != logQuery.priority) {
      return false;
    }
    if (fromType != logQuery.fromType) {
      return false;
    }
    if (toType != logQuery.toType) {
      return false;
    }
    if (from != logQuery.from) {
      return false;
    }
    if (to != logQuery.to) {
      return false;
    }
    if (selectorCount != logQuery.selectorCount) {
      return false;
    }
    // Selector.equals compares tag, count and filters, so two separately built but matching
    // selectors count as equal.
    return Arrays.equals(selectors, logQuery.selectors);
  }

  @Override
  public int hashCode() {
    int result = queryId;
    result = 31 * result + operation;
    result = 31 * result + priority;
    result = 31 * result + fromType;
    result = 31 * result + toType;
    // Each long is folded into 32 bits the same way as Selector's tag before joining the running
    // 31-multiplier hash.
    result = 31 * result + (int) (from ^ (from >>> 32));
    result = 31 * result + (int) (to ^ (to >>> 32));
    result = 31 * result + selectorCount;
    result = 31 * result + Arrays.hashCode(selectors);
    return result;
  }

  @Override
  public String toString() {
    return "LogQuery{" +
        "queryId=" + queryId +
        ", operation=" + operation +
        ", priority=" + priority +
        ", fromType=" + fromType +
        ", toType=" + toType +
        ", from=" + from +
        ", to=" + to +
        ", selectorCount=" + selectorCount +
        ", selectors=" + Arrays.toString(selectors) +
        '}';
  }

  public enum LogQueryTag {

    ACTIVITY_SUMMARY(40L);

    public final long id;

    LogQueryTag(long id) {
      this.id = id;
    }

    /**
     * Linear scan over all tags; an id with no match throws instead of returning null, e.g.
     * forId(40) gives ACTIVITY_SUMMARY and forId(41) throws.
     */
    public static LogQueryTag forId(long id) {
      LogQueryTag[] values = values();
      for (int i = 0; i < values.length; i++) {
        if (values[i].id == id) {
          return values[i];
        }
      }

      throw new IllegalArgumentException("Unknown tag id: " + id);
    }
  }
}
