package apiclient;

/** Stand-in for a Play services API call (only passed along). */
public class ApiCall {
}
