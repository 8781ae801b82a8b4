package apiclient;

/** Stand-in for a Play services API manager (only passed along). */
public class ApiManager {
}
