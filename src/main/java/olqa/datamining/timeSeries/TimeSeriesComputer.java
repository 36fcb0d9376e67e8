/*
 * Declares an empty interface for time-series computation, with no members.
 */
package olqa.datamining.timeSeries;

public interface TimeSeriesComputer {
}
