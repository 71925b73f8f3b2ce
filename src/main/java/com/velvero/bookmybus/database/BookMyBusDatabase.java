/*
 * Caches stations, recent searches, filter flags, passengers, a user profile, bus search results
 * and bookings in one SQLite database, with insert, query, update and clear methods for each
 * table. The CREATE TABLE strings are built from the column-name fields, and the insert and query
 * methods use the same fields, so a renamed column reaches both the schema and every statement.
 * All methods share the static database handle, which openDatabase or any insert method sets;
 * read, update, delete and close calls need one of those to have run first. Most reads return raw
 * Cursors whose column indexes follow the projection order written in each method, while
 * searchStations and getPassengers turn rows into lists.
 */
package com.velvero.bookmybus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.velvero.bookmybus.autocompletetextview.Suggestion;
import com.velvero.bookmybus.model.Booking;
import com.velvero.bookmybus.model.Passenger;

import java.util.ArrayList;
import java.util.List;

public class BookMyBusDatabase {
	static String databaseName = "bookmybus.db";
	static int databaseVersion = 1;
	
	/**
	 * Public, unlike the other table names, so code outside this package can name the stations
	 * table; the other table names are package-visible.
	 */
	public static String stationsTable = "stations1";
    static String userProfileTable = "userprofile";
    static String bookingsTable = "bookings";
    static String searchBusesTable = "searchbuses";
    static String passengersTable = "passengersinfolist2";

    static String filterTable = "filter";
    static String recentSearchesTable = "recentsearches";

	/**
	 * Static, so every BookMyBusDatabase instance shares one handle: opening it through one
	 * instance makes it usable by the others, and close() on any instance closes it for all. It
	 * stays null until openDatabase or an insert method assigns it.
	 */
	private static SQLiteDatabase database;
	/**
	 * Per-instance helper; this class only asks it for a writable database, in
	 * openWritableDatabase and openDatabase.
	 */
	private DatabaseHelper dbHelper;

    /**
     * Static and overwritten by every constructor call, so it holds the Context passed to the most
     * recently created instance.
     */
    static Context context;
	
	/**
	 * Only builds the helper; no database is opened here, so openDatabase or an insert method must
	 * run before any query, update or clear.
	 */
	public BookMyBusDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
        this.context = context;
	}
	
	/**
	 * Stores the helper's writable database in the shared static field and also returns it, so
	 * insert methods that assign the result just set that same field again.
	 */
	private SQLiteDatabase openWritableDatabase() {
		database = dbHelper.getWritableDatabase();
		return database;
	}

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSql(String value) {
        // Null passes through unchanged, and callers that concatenate it embed the text null in
        // the SQL. Only quotes change: % and _ are left alone, so inside LIKE patterns they still
        // act as wildcards. Example: a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    ////////////////////////////////////////////
    //         Create Tables Codes            //
    ////////////////////////////////////////////

	private static String stationIdColumn = "stationid";
	private static String stationNameColumn = "stationname";
	/**
	 * Two TEXT columns, id first and name second. insertStations binds by position and
	 * searchStations reads by index, and both depend on this order. Because ids are TEXT, any
	 * ORDER BY on them compares strings.
	 */
	public static final String createStationsTableSql = "CREATE TABLE " 
			+ stationsTable + " (" + stationIdColumn + " TEXT," 
			+ stationNameColumn + " TEXT);";


    private static String idColumn = "id";
    private static String rsDepCityColumn = "rsdepcity";
    private static String rsArrCityColumn = "rsarrcity";
    private static String rsTravelDateColumn = "rstrdate";
    /**
     * The only table with a key. SQLite assigns id on insert, so insertRecentSearch leaves it out,
     * and getRecentSearches returns it at index 0. Travel dates are stored as whatever text the
     * caller gives.
     */
    public static final String createRecentSearchesTableSql = "CREATE TABLE "
            + recentSearchesTable + "("
            + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + rsDepCityColumn + " TEXT,"
            + rsArrCityColumn + " TEXT,"
            + rsTravelDateColumn + " TEXT"
            + ");";


    private static String filterTypeColumn = "filtertype";
    private static String filterNameColumn = "filtername";
    private static String filterFlagColumn = "filterflag";
    /**
     * There is no key or uniqueness constraint, so the same type and name can be stored more than
     * once. insertFilters binds its three values in this column order: type, name, flag.
     */
    public static final String createFilterTableSql = "CREATE TABLE "
            + filterTable + "("
            + filterTypeColumn + " TEXT,"
            + filterNameColumn + " TEXT,"
            + filterFlagColumn + " TEXT"
            + ");";

    private static String passengerGenderColumn = "gender";
    private static String firstNameColumn = "fname";
    private static String lastNameColumn = "lname";
    private static String pageColumn = "page";
    private static String addressLine1Column = "paddress11";
    private static String addressLine2Column = "paddress22";
    private static String isPrimaryColumn = "isprimary";
    /**
     * Every column is TEXT and there is no key, so inserting the same passenger twice leaves two
     * rows, and getPassengers returns both.
     */
    public static final String createPassengersTableSql = "CREATE TABLE "
            + passengersTable + "("
            + passengerGenderColumn + " TEXT,"
            + firstNameColumn + " TEXT,"
            + lastNameColumn + " TEXT,"
            + pageColumn + " TEXT,"
            + addressLine1Column + " TEXT,"
            + addressLine2Column + " TEXT,"
            + isPrimaryColumn + " TEXT"
            + ");";

    private static String addressColumn = "address";
    private static String nameColumn = "name";
    private static String stateColumn = "state";
    private static String typeColumn = "type";
    private static String countryColumn = "country";
    private static String passwordColumn = "password";
    private static String sponsorGiftCodeActiveColumn = "sponsorGiftCodeActive";
    private static String socialNetworkUserIdColumn = "socialNetWorkUserId";
    private static String noOfConfirmedBookingsColumn = "noOfConfirmedBookings";
    private static String noOfCancelledBookingsColumn = "noOfCancelledBookings";
    private static String totalCharityAmountColumn = "totalCharityAmount";
    /**
     * Same column text as passengerGenderColumn, but it lives in the userprofile table, so the two
     * never clash.
     */
    private static String profileGenderColumn = "gender";
    private static String bookCountColumn = "bookCount";
    private static String clickCountColumn = "clickCount";
    private static String registrationDateColumn = "registrationDate";
    private static String pinCodeColumn = "pinCode";
    private static String lastLoginColumn = "lastLogin";
    private static String cityColumn = "city";
    private static String emailIdColumn = "emailId";
    private static String referralCodeColumn = "referralCode";
    private static String balanceAmountColumn = "balanceAmount";
    private static String currentRewardsColumn = "currentRewards";
    private static String sponsorGiftCodeColumn = "sponsorGiftCode";
    private static String emergencyPhoneNumberColumn = "emergencyPhNumber";
    private static String phoneNumberColumn = "phoneNumber";
    private static String emailConfirmedColumn = "emailConfirmed";
    private static String socialNetworkNameColumn = "socialNetworkName";
    private static String isSocialNetworkColumn = "isSocialNetwork";
    private static String dateOfBirthColumn = "dateOfBirth";
    private static String secureMobileNumberColumn = "secureMobileNumber";
    private static String totalRewardsColumn = "totalRewards";

    /**
     * These three are declared last but appear in the middle of the CREATE statement.
     * emailConfirmed and isEmailConfirmed are separate columns, as are sponsorGiftCodeActive and
     * isSponsorGiftCodeActive, and each is filled from its own insertUserProfile parameter.
     */
    private static String passengerInfoListColumn = "passengerInfoList";
    private static String isEmailConfirmedColumn = "isEmailConfirmed";
    private static String isSponsorGiftCodeActiveColumn = "isSponsorGiftCodeActive";

    /**
     * 34 TEXT columns with no key. This table order differs from the projection in getUserProfile;
     * for example, address is column 0 here but index 29 in that cursor.
     */
    public static final String createUserProfileTableSql = "CREATE TABLE "
            + userProfileTable + "("
            + addressColumn + " TEXT,"
            + nameColumn + " TEXT,"
            + stateColumn + " TEXT,"
            + typeColumn + " TEXT,"
            + countryColumn + " TEXT,"

            + passwordColumn + " TEXT,"
            + sponsorGiftCodeActiveColumn + " TEXT,"
            + socialNetworkUserIdColumn + " TEXT,"
            + noOfConfirmedBookingsColumn + " TEXT,"
            + noOfCancelledBookingsColumn + " TEXT,"

            + totalCharityAmountColumn + " TEXT,"
            + profileGenderColumn + " TEXT,"
            + bookCountColumn + " TEXT,"
            + clickCountColumn + " TEXT,"
            + registrationDateColumn + " TEXT,"

            + pinCodeColumn + " TEXT,"
            + lastLoginColumn + " TEXT,"
            + cityColumn + " TEXT,"
            + emailIdColumn + " TEXT,"
            + referralCodeColumn + " TEXT,"

            + balanceAmountColumn + " TEXT,"
            + currentRewardsColumn + " TEXT,"
            + sponsorGiftCodeColumn + " TEXT,"
            + emergencyPhoneNumberColumn + " TEXT,"
            + phoneNumberColumn + " TEXT,"

            + emailConfirmedColumn + " TEXT,"
            + socialNetworkNameColumn + " TEXT,"
            + isEmailConfirmedColumn + " TEXT,"
            + passengerInfoListColumn + " TEXT,"
            + isSponsorGiftCodeActiveColumn + " TEXT,"

            + isSocialNetworkColumn + " TEXT,"
            + dateOfBirthColumn + " TEXT,"
            + secureMobileNumberColumn + " TEXT,"
            + totalRewardsColumn + " TEXT"
            + ");";

    private static String promotionalCouponApplicableColumn = "promotionalCouponApplicable";
    private static String etsCommissionPrepaidRechargeUserColumn = "etsGivenCommissionPrepaidRechargeUser";
    private static String operatorIdColumn = "operatorId";
    private static String commPctSearchColumn = "commPCT";
    private static String availableSeatsColumn = "availableSeats";
    private static String partialCancellationAllowedColumn = "partialCancellationAllowed";
    private static String arrivalTimeColumn = "arrivalTime";
    private static String cancellationPolicySearchColumn = "cancellationPolicy";
    private static String operatorNameColumn = "operatorName";
    private static String departureTimeColumn = "departureTime";
    private static String mTicketAllowedColumn = "mTicketAllowed";
    private static String idProofRequiredColumn = "idProofRequired";
    private static String serviceIdSearchColumn = "serviceId";
    private static String fareColumn = "fare";
    private static String busTypeColumn = "busType";
    /**
     * Kept apart from busType because searchBuses matches bus-type filters against this column
     * only; busType is stored and returned but never searched.
     */
    private static String filterBusTypeColumn = "filterbusType";
    private static String routeScheduleIdSearchColumn = "routeScheduleId";
    private static String boardingPointsColumn = "boardingPoints";
    /**
     * searchBuses matches boarding and dropping filters against the two *str columns with LIKE
     * '%…%', so a bus matches when the stored string contains the text anywhere. The plain
     * boardingPoints and droppingPoints columns are only returned.
     */
    private static String boardingPointsStrColumn = "boardingPointsstr";
    private static String droppingPointsColumn = "droppingPoints";
    private static String droppingPointsStrColumn = "droppingPointsstr";
    private static String inventoryTypeSearchColumn = "inventoryType";
    private static String ratingColumn = "rating";

    /**
     * The column order here is the same as the explicit projections in searchBuses and
     * getSearchBuses. Because of that, SELECT * on a table created from this string gives the same
     * indexes as those projections.
     */
    public static final String createSearchBusesTableSql = "CREATE TABLE "
            + searchBusesTable + " ("
            + promotionalCouponApplicableColumn + " TEXT,"
            + etsCommissionPrepaidRechargeUserColumn + " TEXT,"
            + operatorIdColumn + " TEXT,"
            + commPctSearchColumn + " TEXT,"
            + availableSeatsColumn + " TEXT,"
            + partialCancellationAllowedColumn + " TEXT,"
            + arrivalTimeColumn + " TEXT,"
            + cancellationPolicySearchColumn + " TEXT,"
            + operatorNameColumn + " TEXT,"
            + departureTimeColumn + " TEXT,"
            + mTicketAllowedColumn + " TEXT,"
            + idProofRequiredColumn + " TEXT,"
            + serviceIdSearchColumn + " TEXT,"
            + fareColumn + " TEXT,"
            + busTypeColumn + " TEXT,"
            + filterBusTypeColumn + " TEXT,"
            + routeScheduleIdSearchColumn + " TEXT,"
            + boardingPointsColumn + " TEXT,"
            + boardingPointsStrColumn + " TEXT,"
            + droppingPointsColumn + " TEXT,"
            + droppingPointsStrColumn + " TEXT,"
            + inventoryTypeSearchColumn + " TEXT,"
            + ratingColumn + " TEXT"
            + ");";

    private static String totalEtsFareColumn = "totaleTSFare";
    private static String totalActualApiFareColumn = "totalActualAPIFare";
    private static String paymentIdColumn = "paymentID";
    private static String totalDiscountAmountColumn= "totalDicountAmount";
    /**
     * Same column text as commPctSearchColumn and cancellationPolicySearchColumn uses; they name
     * columns in different tables.
     */
    private static String commPctBookingColumn = "commPCT";
    private static String cancellationPolicyBookingColumn = "cancellationPolicy";
    private static String dTimeColumn = "dTime";
    private static String serviceTypeColumn = "service_type";
    private static String serviceIdBookingColumn = "serviceId";
    private static String etsTicketNumberColumn = "etstnumber";
    private static String sourceCityColumn = "sourceCity";
    private static String destinationCityColumn = "destinationCity";
    private static String boardingPointColumn = "boardingPoint";
    private static String routeScheduleIdBookingColumn = "routeScheduleId";
    private static String droppingPointColumn = "droppingPoint";
    private static String serviceProviderColumn = "serviceProvider";
    private static String refundAmountColumn = "refundAmount";
    private static String journeyDateColumn = "journeyDate";
    private static String cancelDateColumn = "cancelDate";
    private static String bookingDateColumn = "bookingDate";
    private static String travelerDetailsColumn = "travelerDetails";
    private static String ticketStatusColumn = "ticketStatus";
    private static String inventoryTypeBookingColumn = "inventoryType";
    private static String serviceProviderContactColumn = "serviceProviderContact";
    private static String opPnrColumn = "opPNR";
    private static String travelInsuredColumn = "travelInsured";
    private static String insuranceResponseColumn = "insuranceResponse";
    private static String rewardPointsColumn = "rewardPoints";
    private static String rewardsUsedColumn = "rewardsUsed";
    private static String walletAmountColumn = "wallet_amount";
    private static String serviceTaxAmountColumn = "serviceTaxAmount";
    private static String totalFareWithTaxesColumn = "totalFareWithTaxes";

    /**
     * 32 TEXT columns with no key. insertBooking's parameters and getBookingByEtsNumber's
     * projection both follow this exact order.
     */
    public static final String createBookingsTableSql = "CREATE TABLE "
            + bookingsTable + " ("
            + totalEtsFareColumn + " TEXT,"
            + totalActualApiFareColumn + " TEXT,"
            + paymentIdColumn + " TEXT,"
            + totalDiscountAmountColumn+ " TEXT,"
            + commPctBookingColumn + " TEXT,"
            + cancellationPolicyBookingColumn + " TEXT,"
            + dTimeColumn + " TEXT,"
            + serviceTypeColumn + " TEXT,"
            + serviceIdBookingColumn + " TEXT,"
            + etsTicketNumberColumn + " TEXT,"
            + sourceCityColumn + " TEXT,"
            + destinationCityColumn + " TEXT,"
            + boardingPointColumn + " TEXT,"
            + routeScheduleIdBookingColumn + " TEXT,"
            + droppingPointColumn + " TEXT,"
            + serviceProviderColumn + " TEXT,"
            + refundAmountColumn + " TEXT,"
            + journeyDateColumn + " TEXT,"
            + cancelDateColumn + " TEXT,"
            + bookingDateColumn + " TEXT,"
            + travelerDetailsColumn + " TEXT,"
            + ticketStatusColumn + " TEXT,"
            + inventoryTypeBookingColumn + " TEXT,"
            + serviceProviderContactColumn + " TEXT,"
            + opPnrColumn + " TEXT,"
            + travelInsuredColumn + " TEXT,"
            + insuranceResponseColumn + " TEXT,"
            + rewardPointsColumn + " TEXT,"
            + rewardsUsedColumn + " TEXT,"
            + walletAmountColumn + " TEXT,"
            + serviceTaxAmountColumn + " TEXT,"
            + totalFareWithTaxesColumn + " TEXT"
            + ");";



    ////////////////////////////////////////////////////
    //                 Search Buses Table             //
    ////////////////////////////////////////////////////


    public Cursor searchBuses(String operator, String bustype, String boardingPoint, String dropingPoint) {
        // Builds a WHERE clause from up to four filters and returns the matching searchbuses rows.
        // An argument is skipped when it is null, empty, the text null or All. Otherwise it may
        // hold several values joined by <<>>, which become one OR group, and the groups from
        // different arguments are joined with AND. Example: operator Alpha<<>>Beta and bustype AC
        // give (operatorName = 'Alpha' COLLATE NOCASE OR operatorName = 'Beta' COLLATE NOCASE) AND
        // filterbusType = 'AC' COLLATE NOCASE.
        Cursor result = null;
        try{
            // Quotes are doubled before the values are spliced into the SQL text, so a'b stays
            // inside its literal as a''b. The null, empty and All checks below then run on the
            // escaped text.
            operator = escapeSql(operator);
            bustype = escapeSql(bustype);
            boardingPoint = escapeSql(boardingPoint);
            dropingPoint = escapeSql(dropingPoint);

            // Stays null until the first active filter. Each later filter checks it to decide
            // whether to start the clause or append with AND.
            String whereCondition = null;
            if(operator != null && operator.length() > 0 && !operator.equals("null") && !operator.equals("") && !operator.equals("All"))
                if(operator.contains("<<>>")){
                    // split drops trailing empty pieces, so Alpha<<>> yields just [Alpha]. A value
                    // of only <<>> yields an empty array, and the loop is skipped, leaving no
                    // operator condition.
                    String[] operators = operator.split("<<>>");
                    if(operators != null && operators.length > 0){
                        for(int i = 0; i < operators.length; i++){
                            if(i == 0 ) {
                                // The first value opens a parenthesis and each later value adds
                                // OR. The closing parenthesis after the loop keeps the group a
                                // single operand for the ANDs that follow, because SQL's AND binds
                                // tighter than OR.
                                whereCondition = "(" + operatorNameColumn + " = '" + operators[i] + "' COLLATE NOCASE ";
                            }else
                                whereCondition += " OR "+operatorNameColumn+" = '"+operators[i]+"' COLLATE NOCASE ";
                        }
                        whereCondition += ")";
                    }
                }else
                    whereCondition = operatorNameColumn + " = '" + operator + "' COLLATE NOCASE ";

            if(bustype != null && bustype.length() > 0 && !bustype.equals("null") && !bustype.equals("") && !bustype.equals("All")) {
                // An existing condition means the bus type is appended with AND. Otherwise the
                // clause starts with the bus type alone, which happens when no operator filter was
                // given.
                if (whereCondition != null && whereCondition.length() > 0 && !whereCondition.equals("null") && !whereCondition.equals(""))
                    if (bustype.contains("<<>>")) {
                        String[] busTypes = bustype.split("<<>>");
                        if (busTypes != null && busTypes.length > 0) {
                            for (int i = 0; i < busTypes.length; i++) {
                                if (i == 0)
                                    whereCondition += " AND (" + filterBusTypeColumn + " = '" + busTypes[i] + "' COLLATE NOCASE ";
                                else
                                    whereCondition += " OR "+filterBusTypeColumn+" = '" + busTypes[i] + "' COLLATE NOCASE ";
                            }
                            whereCondition += ")";
                        }
                    } else
                        whereCondition += " AND "+filterBusTypeColumn+" = '" + bustype + "' COLLATE NOCASE ";
                else {
                    // Same split-and-OR pattern as the operator group, but it starts a fresh
                    // clause because no operator condition exists.
                    if (bustype.contains("<<>>")) {
                        String[] busTypes = bustype.split("<<>>");
                        if (busTypes != null && busTypes.length > 0) {
                            for (int i = 0; i < busTypes.length; i++) {
                                if (i == 0) {
                                    whereCondition = "(" + filterBusTypeColumn + " = '" + busTypes[i] + "' COLLATE NOCASE ";
                                }else
                                    whereCondition += " OR "+filterBusTypeColumn+" = '" + busTypes[i] + "' COLLATE NOCASE ";
                            }
                        }
                        whereCondition += ")";
                    }else
                        whereCondition = filterBusTypeColumn + " = '" + bustype + "' COLLATE NOCASE ";
                }
            }

            // Boarding filters use LIKE '%value%' on boardingPointsstr, so any stored string
            // containing the value matches. SQLite's LIKE already ignores ASCII case, and the
            // doubled space before like does not matter to SQL.
            if(boardingPoint != null && boardingPoint.length() > 0 && !boardingPoint.equals("null") && !boardingPoint.equals("") && !boardingPoint.equals("All")) {
                if (whereCondition != null && whereCondition.length() > 0 && !whereCondition.equals("null") && !whereCondition.equals(""))
                    if (boardingPoint.contains("<<>>")) {
                        String[] boardingPoints = boardingPoint.split("<<>>");
                        if (boardingPoints != null && boardingPoints.length > 0) {
                            for (int i = 0; i < boardingPoints.length; i++) {
                                if (i == 0)
                                    whereCondition += " AND (" + boardingPointsStrColumn + "  like '%" + boardingPoints[i] + "%' COLLATE NOCASE ";
                                else
                                    whereCondition += " OR "+boardingPointsStrColumn+"  like '%" + boardingPoints[i] + "%' COLLATE NOCASE ";
                            }
                            whereCondition += ")";
                        }
                    } else
                        whereCondition += " AND "+boardingPointsStrColumn+"  like '%" + boardingPoint + "%' COLLATE NOCASE ";
                else {
                    if (boardingPoint.contains("<<>>")) {
                        String[] boardingPoints = boardingPoint.split("<<>>");
                        if (boardingPoints != null && boardingPoints.length > 0) {
                            for (int i = 0; i < boardingPoints.length; i++) {
                                if (i == 0) {
                                    whereCondition = "(" + boardingPointsStrColumn + "  like '%" + boardingPoints[i] + "%' COLLATE NOCASE ";
                                }else
                                    whereCondition += " OR "+boardingPointsStrColumn+"  like '%" + boardingPoints[i] + "%' COLLATE NOCASE ";
                            }
                        }
                        whereCondition += ")";
                    }else
                        whereCondition = boardingPointsStrColumn + "  like '%" + boardingPoint + "%' COLLATE NOCASE ";
                }
            }

            // Dropping points follow the boarding-point pattern exactly, matched by substring
            // against droppingPointsstr.
            if(dropingPoint != null && dropingPoint.length() > 0 && !dropingPoint.equals("null") && !dropingPoint.equals("") && !dropingPoint.equals("All")) {
                if (whereCondition != null && whereCondition.length() > 0 && !whereCondition.equals("null") && !whereCondition.equals(""))
                    if (dropingPoint.contains("<<>>")) {
                        String[] droppingPoints = dropingPoint.split("<<>>");
                        if (droppingPoints != null && droppingPoints.length > 0) {
                            for (int i = 0; i < droppingPoints.length; i++) {
                                if (i == 0)
                                    whereCondition += " AND (" + droppingPointsStrColumn + "  like '%" + droppingPoints[i] + "%' COLLATE NOCASE ";
                                else
                                    whereCondition += " OR "+droppingPointsStrColumn+"  like '%" + droppingPoints[i] + "%' COLLATE NOCASE ";
                            }
                            whereCondition += ")";
                        }
                    } else
                        whereCondition += " AND "+droppingPointsStrColumn+"  like '%" + dropingPoint + "%' COLLATE NOCASE ";
                else {
                    if (dropingPoint.contains("<<>>")) {
                        String[] droppingPoints = dropingPoint.split("<<>>");
                        if (droppingPoints != null && droppingPoints.length > 0) {
                            for (int i = 0; i < droppingPoints.length; i++) {
                                if (i == 0) {
                                    whereCondition = "(" + droppingPointsStrColumn + "  like '%" + droppingPoints[i] + "%' COLLATE NOCASE ";
                                }else
                                    whereCondition += " OR "+droppingPointsStrColumn+"  like '%" + droppingPoints[i] + "%' COLLATE NOCASE ";
                            }
                        }
                        whereCondition += ")";
                    }else
                        whereCondition = droppingPointsStrColumn + "  like '%" + dropingPoint + "%' COLLATE NOCASE ";
                }
            }

            // With any condition the query runs as SELECT *. On a table built from
            // createSearchBusesTableSql this returns columns in the same order as the explicit
            // list used when there is no filter, so callers read the cursor by the same indexes
            // either way.
            if(whereCondition != null && whereCondition .length() > 0 && !whereCondition .equals("null") && !whereCondition .equals("")) {
                String query = "SELECT * FROM " + searchBusesTable + " where " + whereCondition;
                result = database.rawQuery(query, null);
            } else
                result = database.query(searchBusesTable, new String[]{
                                promotionalCouponApplicableColumn,
                                etsCommissionPrepaidRechargeUserColumn,
                                operatorIdColumn,
                                commPctSearchColumn,
                                availableSeatsColumn,
                                partialCancellationAllowedColumn,
                                arrivalTimeColumn,
                                cancellationPolicySearchColumn,
                                operatorNameColumn,
                                departureTimeColumn,
                                mTicketAllowedColumn,
                                idProofRequiredColumn,
                                serviceIdSearchColumn,
                                fareColumn,
                                busTypeColumn,
                                filterBusTypeColumn,
                                routeScheduleIdSearchColumn,
                                boardingPointsColumn,
                                boardingPointsStrColumn,
                                droppingPointsColumn,
                                droppingPointsStrColumn,
                                inventoryTypeSearchColumn,
                                ratingColumn
                        }, null, null, null, null,
                        null);
        }catch(Exception e){
            // Any exception in the try, such as a SQL error from rawQuery, falls back to every row
            // unfiltered. If the shared handle was never opened, the first NullPointerException is
            // caught, but this call then throws again and the exception leaves the method.
            result = database.query(searchBusesTable, new String[]{
                            promotionalCouponApplicableColumn,
                            etsCommissionPrepaidRechargeUserColumn,
                            operatorIdColumn,
                            commPctSearchColumn,
                            availableSeatsColumn,
                            partialCancellationAllowedColumn,
                            arrivalTimeColumn,
                            cancellationPolicySearchColumn,
                            operatorNameColumn,
                            departureTimeColumn,
                            mTicketAllowedColumn,
                            idProofRequiredColumn,
                            serviceIdSearchColumn,
                            fareColumn,
                            busTypeColumn,
                            filterBusTypeColumn,
                            routeScheduleIdSearchColumn,
                            boardingPointsColumn,
                            boardingPointsStrColumn,
                            droppingPointsColumn,
                            droppingPointsStrColumn,
                            inventoryTypeSearchColumn,
                            ratingColumn
                    }, null, null, null, null,
                    null);
            // The trace is printed after the fallback cursor is built, and that unfiltered cursor
            // is what gets returned.
            e.printStackTrace();
        }

        // The caller owns the returned cursor and must close it.
        return result;

    }

    /**
     * Returns at most 50 stations whose name starts with input, highest station id first. Each
     * station becomes a Suggestion with the name as label and the id as value; no match gives an
     * empty list.
     */
    public ArrayList<Suggestion> searchStations(String input){
        ArrayList<Suggestion> suggestions = new ArrayList<Suggestion>();
        String selectQuery = "";
        selectQuery = selectQuery+"SELECT * FROM " + stationsTable;

        // SQLite's LIKE ignores ASCII case, so ab also matches ABC. Because only quotes are
        // escaped, a typed % or _ still works as a wildcard.
        selectQuery = selectQuery+ " WHERE " + stationNameColumn + " LIKE '"+escapeSql(input)+"%'";
        // stationid is TEXT, so DESC compares strings: 9 sorts before 10, because the character 9
        // is greater than 1.
        selectQuery = selectQuery+ " ORDER BY " + stationIdColumn + " DESC";
        // LIMIT 0,50 means offset 0 and at most 50 rows.
        selectQuery = selectQuery+ " LIMIT 0,50";

        Cursor results = database.rawQuery(selectQuery, null);
        if (results !=null) {
            if (results.moveToFirst()) {
                do {
                    // Relies on SELECT * returning stationid at index 0 and stationname at index
                    // 1. insertStations binds value as the id and label as the name, so a stored
                    // Suggestion comes back with label and value in their original places.
                    String label = results.getString(1);
                    String value = results.getString(0);
                    suggestions.add(new Suggestion(label, value));
                } while (results.moveToNext());
            }
            // The cursor is closed here, so the caller only receives the list.
            results.close();
        }

        if(suggestions != null)
            suggestions.size();

        return suggestions;
    }

	/**
	 * Needed before any read, update, delete or close, because those methods use the shared handle
	 * without opening it themselves.
	 */
	public void openDatabase(){
		database = dbHelper.getWritableDatabase();
	}
	
	public void updateFilterFlag(String type, String newValue){
		// Sets the flag on every filter row of this type, matching the type ignoring case;
		// newValue is stored exactly as given.
		String whereClause = filterTypeColumn + " = '" + escapeSql(type) + "' COLLATE NOCASE";
		ContentValues args = new ContentValues();
		args.put(filterFlagColumn, newValue);
		database.update(filterTable, args, whereClause, null);
	}
	
	/**
	 * arg0 is stored as the departure city, arg1 as the arrival city and arg2 as the travel date.
	 * The id column is filled by AUTOINCREMENT.
	 */
	public void insertRecentSearch(String arg0, String arg1, String arg2){
		// Reassigns the shared handle first, so the insert works even if openDatabase was never
		// called, and later reads reuse the same handle.
		database = openWritableDatabase();
		
		ContentValues vals = new ContentValues();
		vals.put(rsDepCityColumn, arg0);
		vals.put(rsArrCityColumn, arg1);
		vals.put(rsTravelDateColumn, arg2);
		
		database.insert(recentSearchesTable, null, vals);
	}
	
	/**
	 * Arguments map in order to gender, first name, last name, page, the two address lines and
	 * isprimary. A null argument is stored as SQL NULL.
	 */
	public void insertPassenger(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6){
		database = openWritableDatabase();
		
		ContentValues vals = new ContentValues();
		vals.put(passengerGenderColumn, arg0);
		vals.put(firstNameColumn, arg1);
		vals.put(lastNameColumn, arg2);
		vals.put(pageColumn, arg3);
		vals.put(addressLine1Column, arg4);
		vals.put(addressLine2Column, arg5);
		vals.put(isPrimaryColumn, arg6);
		
		database.insert(passengersTable, null, vals);
	}
	
	/**
	 * Stores one search result row. The parameters follow the column order of
	 * createSearchBusesTableSql, and str_filterBusType, str_boardingPointsStr and
	 * str_droppingPointsStr are the values searchBuses later filters on.
	 */
	public void insertSearchBus(
			String str_PromotionalCouponApplicable,
    	  	String str_etsCommissionPrepaidRechargeUser,
    	  	String str_oprId,
    	  	String str_commPct,
    	  	String str_availableSeats,
    	  	String str_pCancellationAllowed,
    	  	String str_arrTime,
    	  	String str_cancellationPolicy,
    	  	String str_operator,
    	  	String str_dTime,
    	  	String str_mTicketAllowed,
    	  	String str_idProofRequied,
    	  	String str_serviceId,
    	  	String str_fare,
    	  	String str_busType,
    	  	String str_filterBusType,
    	  	String str_routeScheduleId,
    	  	String str_boardingPoints,
    	  	String str_boardingPointsStr,
    	  	String str_droppingPoints,
    	  	String str_droppingPointsStr,
    	  	String str_inventoryType,
    	  	String str_rating
    	  ) {
		database = openWritableDatabase();

		ContentValues vals = new ContentValues();

		vals.put(promotionalCouponApplicableColumn, str_PromotionalCouponApplicable);
        vals.put(etsCommissionPrepaidRechargeUserColumn, str_etsCommissionPrepaidRechargeUser);
        vals.put(operatorIdColumn, str_oprId);
        vals.put(commPctSearchColumn, str_commPct);
        vals.put(availableSeatsColumn, str_availableSeats);
        vals.put(partialCancellationAllowedColumn, str_pCancellationAllowed);
        vals.put(arrivalTimeColumn, str_arrTime);
        vals.put(cancellationPolicySearchColumn, str_cancellationPolicy);
        vals.put(operatorNameColumn, str_operator);
        vals.put(departureTimeColumn, str_dTime);
        vals.put(mTicketAllowedColumn, str_mTicketAllowed);
        vals.put(idProofRequiredColumn, str_idProofRequied);
        vals.put(serviceIdSearchColumn, str_serviceId);
        vals.put(fareColumn, str_fare);
        vals.put(busTypeColumn, str_busType);
        vals.put(filterBusTypeColumn, str_filterBusType);
        vals.put(routeScheduleIdSearchColumn, str_routeScheduleId);
        vals.put(boardingPointsColumn, str_boardingPoints);
        vals.put(boardingPointsStrColumn, str_boardingPointsStr);
        vals.put(droppingPointsColumn, str_droppingPoints);
        vals.put(droppingPointsStrColumn, str_droppingPointsStr);
        vals.put(inventoryTypeSearchColumn, str_inventoryType);
        vals.put(ratingColumn, str_rating);


		// Each call is a separate insert outside any transaction, and rows are appended, so
		// results from an earlier search stay until clearSearchBuses runs.
		database.insert(searchBusesTable, null, vals);		
	}
	
	/**
	 * Parameters map one to one onto the 32 booking columns in table order. str_etstNumber fills
	 * the column getBookingByEtsNumber looks rows up by; nothing here prevents two bookings from
	 * sharing it.
	 */
	public void insertBooking(
			String str_totaleTSFare,
    	  	String str_totalActualAPIFare,
    	  	String str_paymentID,
    	  	String str_totalDicountAmount,
    	  	String str_commPCT,
    	  	String str_cancellationPolicy,
    	  	String str_dTime,
    	  	String str_service_type,
    	  	String str_serviceId,
    	  	String str_etstNumber,
    	  	String str_sourceCity,
    	  	String str_destinationCity,
    	  	String str_boardingPoint,
    	  	String str_routeScheduleId,
    	  	String str_droppingPoint,
    	  	String str_serviceProvider,
    	  	String str_refundAmount,
    	  	String str_journeyDate,
    	  	String str_cancelDate,
    	  	String str_bookingDate,
    	  	String str_travelerDetails,
    	  	String str_ticketStatus,
    	  	String str_inventoryType,
    	  	String str_serviceProviderContact,
    	  	String str_opPNR,
    	  	String str_travelInsured,
    	  	String str_insuranceResponse,
    	  	String str_rewardPoints,
    	  	String str_rewardsUsed,
    	  	String str_wallet_amount,
    	  	String str_serviceTaxAmount,
    	  	String str_totalFareWithTaxes
		) {

        database = openWritableDatabase();

		ContentValues vals = new ContentValues();

		vals.put(totalEtsFareColumn, str_totaleTSFare);
        vals.put(totalActualApiFareColumn, str_totalActualAPIFare);
        vals.put(paymentIdColumn, str_paymentID);
        vals.put(totalDiscountAmountColumn, str_totalDicountAmount);
        vals.put(commPctBookingColumn, str_commPCT);
        vals.put(cancellationPolicyBookingColumn, str_cancellationPolicy);
        vals.put(dTimeColumn, str_dTime);
        vals.put(serviceTypeColumn, str_service_type);
        vals.put(serviceIdBookingColumn, str_serviceId);
        vals.put(etsTicketNumberColumn, str_etstNumber);
        vals.put(sourceCityColumn, str_sourceCity);
        vals.put(destinationCityColumn, str_destinationCity);
        vals.put(boardingPointColumn, str_boardingPoint);
        vals.put(routeScheduleIdBookingColumn, str_routeScheduleId);
        vals.put(droppingPointColumn, str_droppingPoint);
        vals.put(serviceProviderColumn, str_serviceProvider);
        vals.put(refundAmountColumn, str_refundAmount);
        vals.put(journeyDateColumn, str_journeyDate);
        vals.put(cancelDateColumn, str_cancelDate);
        vals.put(bookingDateColumn, str_bookingDate);
        vals.put(travelerDetailsColumn, str_travelerDetails);
        vals.put(ticketStatusColumn, str_ticketStatus);
        vals.put(inventoryTypeBookingColumn, str_inventoryType);
        vals.put(serviceProviderContactColumn, str_serviceProviderContact);
        vals.put(opPnrColumn, str_opPNR);
        vals.put(travelInsuredColumn, str_travelInsured);
        vals.put(insuranceResponseColumn, str_insuranceResponse);
        vals.put(rewardPointsColumn, str_rewardPoints);
        vals.put(rewardsUsedColumn, str_rewardsUsed);
        vals.put(walletAmountColumn, str_wallet_amount);
        vals.put(serviceTaxAmountColumn, str_serviceTaxAmount);
        vals.put(totalFareWithTaxesColumn, str_totalFareWithTaxes);

		database.insert(bookingsTable, null, vals);		
	}
	
	/**
	 * Appends a profile row rather than replacing one, so keeping a single profile requires
	 * clearUserProfile first. The parameter order matches getUserProfile's projection, not the
	 * table's column order.
	 */
	public void insertUserProfile(
            String isEmailConfirmed,
            String isSponsorGiftCodeActive,
            String password,
            String emergencyPhNumber,
            String phoneNumber,
            String socialNetworkName,
            String passengerInfoList,
            String pinCode,
            String isSocialNetwork,
            String dateOfBirth,
            String secureMobileNumber,
            String lastLogin,
            String totalRewards,
            String emailConfirmed,
            String emailId,
            String referralCode,
            String balanceAmount,
            String currentRewards,
            String city,
            String gender,
            String sponsorGiftCode,
            String registrationDate,
            String sponsorGiftCodeActive,
            String socialNetworkUserId,
            String noOfConfirmedBookings,
            String noOfCancelledBookings,
            String totalCharityAmount,
            String clickCount,
            String bookCount,
            String address,
            String name,
            String state,
            String type,
            String country
    ) {

		database = openWritableDatabase();

		ContentValues vals = new ContentValues();

        vals.put(isEmailConfirmedColumn, isEmailConfirmed);
        vals.put(isSponsorGiftCodeActiveColumn, isSponsorGiftCodeActive);
        vals.put(passwordColumn, password);
        vals.put(emergencyPhoneNumberColumn, emergencyPhNumber);
        vals.put(phoneNumberColumn, phoneNumber);
        vals.put(socialNetworkNameColumn, socialNetworkName);
        vals.put(passengerInfoListColumn, passengerInfoList);
        vals.put(pinCodeColumn, pinCode);
        vals.put(isSocialNetworkColumn, isSocialNetwork);
        vals.put(dateOfBirthColumn, dateOfBirth);
        vals.put(secureMobileNumberColumn, secureMobileNumber);
        vals.put(lastLoginColumn, lastLogin);
        vals.put(totalRewardsColumn, totalRewards);
        vals.put(emailConfirmedColumn, emailConfirmed);
        vals.put(emailIdColumn, emailId);
        vals.put(referralCodeColumn, referralCode);
        vals.put(balanceAmountColumn, balanceAmount);
        vals.put(currentRewardsColumn, currentRewards);
        vals.put(cityColumn, city);
        vals.put(profileGenderColumn, gender);
        vals.put(sponsorGiftCodeColumn, sponsorGiftCode);
        vals.put(registrationDateColumn, registrationDate);
        vals.put(sponsorGiftCodeActiveColumn, sponsorGiftCodeActive);
        vals.put(socialNetworkUserIdColumn, socialNetworkUserId);
        vals.put(noOfConfirmedBookingsColumn, noOfConfirmedBookings);
        vals.put(noOfCancelledBookingsColumn, noOfCancelledBookings);
        vals.put(totalCharityAmountColumn, totalCharityAmount);
        vals.put(clickCountColumn, clickCount);
        vals.put(bookCountColumn, bookCount);
        vals.put(addressColumn, address);
        vals.put(nameColumn, name);
        vals.put(stateColumn, state);
        vals.put(typeColumn, type);
        vals.put(countryColumn, country);

		database.insert(userProfileTable, null, vals);
	}

	/**
	 * Writes every filter with one compiled statement inside one transaction, so the whole batch
	 * commits together. Each Booking contributes its option type, option name and checked value.
	 * An empty list commits an empty transaction.
	 */
	public void insertFilters(ArrayList<Booking> filters){		
		database = openWritableDatabase();
		
		// VALUES without column names binds by table position: type, then name, then flag.
		String insert = "INSERT INTO "+ filterTable +" VALUES (?,?,?);";
		SQLiteStatement stmt = database.compileStatement(insert);
		database.beginTransaction();
		
		for (int i = 0; i < filters.size(); i++) {
			// Clears the previous row's bindings before binding the next. Android's bindString
			// rejects null with IllegalArgumentException, so every type, name and checked value
			// must be non-null.
			stmt.clearBindings();
			stmt.bindString(1,  filters.get(i).getOptionType());
			stmt.bindString(2,  filters.get(i).getOptionName());
			stmt.bindString(3,  filters.get(i).getOptionChecked());
			stmt.execute();
		}

		// Marks the batch as successful so endTransaction commits it; without this call,
		// endTransaction would roll back every row.
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	public ArrayList<Passenger> getPassengers(String firstName ){
		ArrayList<Passenger> passengers = new ArrayList<Passenger>();
		
		// Prefix match on first name, with ASCII case ignored by LIKE. An empty string becomes
		// LIKE '%', which matches every passenger.
		String selection = firstNameColumn + " LIKE '" + escapeSql(firstName) + "%'";
	  Cursor cursor = database.query
			  (passengersTable,
			   new String[]{passengerGenderColumn, firstNameColumn,
	  		   lastNameColumn, pageColumn, addressLine1Column,
	  		   addressLine2Column, isPrimaryColumn}, selection, null, null, null, null);
	  
	  if (cursor !=null){
			if (cursor.moveToFirst()){
				do{
					Passenger passenger = new Passenger();
					
					// Setters are paired with columns by index: gender goes to setNationality,
					// first name to setName, last name to setId, page to setAge, the two address
					// columns to setAddress1 and setAddress2, and isprimary to setPrimary.
					passenger.setNationality(	cursor.getString(0));
					passenger.setName(	cursor.getString(1));
					passenger.setId(	cursor.getString(2));
					passenger.setAge(	cursor.getString(3));
					passenger.setAddress1(	cursor.getString(4));
					passenger.setAddress2(	cursor.getString(5));
					passenger.setPrimary( cursor.getString(6));

					passengers.add(passenger);
				}while(cursor.moveToNext());
			}
			// Closed before returning, so the caller only handles the list, which is empty when
			// nothing matches.
			cursor.close();
	  }

	  if(passengers != null)
		  passengers.size();
	  
	return passengers;
	}
	
	/**
	 * Closes the shared handle for every instance. After this, methods that do not reopen it throw
	 * on the closed database until openDatabase or an insert method runs; only the insert methods
	 * and openDatabase reopen it.
	 */
	public void close(){
		database.close();
	}	
	
	/**
	 * Deletes every recent search with this departure and arrival, ignoring case and whatever the
	 * date, so duplicates of a route go together. Swapping from and to matches only rows stored in
	 * that reverse direction.
	 */
	public void deleteRecentSearch(String from, String to){
		String whereClause = rsDepCityColumn +" = '" + escapeSql(from) + "' COLLATE NOCASE AND " +
				rsArrCityColumn +" = '" + escapeSql(to) + "'" + " COLLATE NOCASE";
		database.delete(recentSearchesTable, whereClause, null);
	}
	
	/**
	 * Narrower than updateFilterFlag: only rows whose type and name both match, each ignoring
	 * case, get the new flag.
	 */
	public void updateFilterFlagByName(String type, String name, String newValue){
		String whereClause = filterTypeColumn + " = '" + escapeSql(type) +
				 			"' COLLATE NOCASE AND "+ filterNameColumn + 
				 			" = '" + escapeSql(name) + "'" + " COLLATE NOCASE";	
		ContentValues args = new ContentValues();
		args.put(filterFlagColumn, newValue);
		database.update(filterTable, args, whereClause, null);
	}

	/**
	 * Appends every suggestion in one transaction, binding value as stationid and label as
	 * stationname. Existing rows are kept, so without clearStations first the same station can
	 * appear twice. A null label or value makes bindString throw.
	 */
	public void insertStations(List<Suggestion> suggestions){		
		database = openWritableDatabase();
	
		String insert = "INSERT INTO "+ stationsTable +" VALUES (?,?);";
		SQLiteStatement stmt = database.compileStatement(insert);
		database.beginTransaction();
		
		for (int i = 0; i < suggestions.size(); i++) {
			stmt.clearBindings();
			stmt.bindString(1, suggestions.get(i).value);
			stmt.bindString(2, suggestions.get(i).label);	
			stmt.execute();
		}

		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	/**
	 * Returns every station as id then name, in no set order; the caller closes the cursor.
	 */
	public Cursor getStations(){
		return database.query(stationsTable, new String[]{stationIdColumn, stationNameColumn}, null, null, null, null, null);
	}


    /**
     * Exact, case-sensitive match on the ticket number, with no COLLATE NOCASE. The result may
     * hold no rows or several, and its 32 columns are in table order.
     */
    public Cursor getBookingByEtsNumber(String etsNumber) {
        String whereClause = etsTicketNumberColumn +" = '" + escapeSql(etsNumber) + "'";
        Cursor cursor = database.query(bookingsTable, new String[]{
                totalEtsFareColumn,
                totalActualApiFareColumn,
                paymentIdColumn,
                totalDiscountAmountColumn,
                commPctBookingColumn,
                cancellationPolicyBookingColumn,
                dTimeColumn,
                serviceTypeColumn,
                serviceIdBookingColumn,
                etsTicketNumberColumn,
                sourceCityColumn,
                destinationCityColumn,
                boardingPointColumn,
                routeScheduleIdBookingColumn,
                droppingPointColumn,
                serviceProviderColumn,
                refundAmountColumn,
                journeyDateColumn,
                cancelDateColumn,
                bookingDateColumn,
                travelerDetailsColumn,
                ticketStatusColumn,
                inventoryTypeBookingColumn,
                serviceProviderContactColumn,
                opPnrColumn,
                travelInsuredColumn,
                insuranceResponseColumn,
                rewardPointsColumn,
                rewardsUsedColumn,
                walletAmountColumn,
                serviceTaxAmountColumn,
                totalFareWithTaxesColumn
        }, whereClause, null, null, null, null);

        return cursor;
    }

	/**
	 * Returns every profile row in insertUserProfile's parameter order, so password is at index 2
	 * and country at index 33. Without clearUserProfile before each insert, several rows can come
	 * back.
	 */
	public Cursor getUserProfile(){
		return database.query(userProfileTable, new String[]{
                isEmailConfirmedColumn,
                isSponsorGiftCodeActiveColumn,
                passwordColumn,
                emergencyPhoneNumberColumn,
                phoneNumberColumn,
                socialNetworkNameColumn,
                passengerInfoListColumn,
                pinCodeColumn,
                isSocialNetworkColumn,
                dateOfBirthColumn,
                secureMobileNumberColumn,
                lastLoginColumn,
                totalRewardsColumn,
                emailConfirmedColumn,
                emailIdColumn,
                referralCodeColumn,
                balanceAmountColumn,
                currentRewardsColumn,
                cityColumn,
                profileGenderColumn,
                sponsorGiftCodeColumn,
                registrationDateColumn,
                sponsorGiftCodeActiveColumn,
                socialNetworkUserIdColumn,
                noOfConfirmedBookingsColumn,
                noOfCancelledBookingsColumn,
                totalCharityAmountColumn,
                clickCountColumn,
                bookCountColumn,
                addressColumn,
                nameColumn,
                stateColumn,
                typeColumn,
                countryColumn
        }, null, null, null, null, null);
	}
	
	/**
	 * Exact and case-sensitive, unlike updateFilterFlag, which ignores case. Rows stored with type
	 * BusType are updated by updateFilterFlag("bustype", …) but are not returned by
	 * getFilter("bustype").
	 */
	public Cursor getFilter(String type) {
		String whereClause = filterTypeColumn + " = '" + escapeSql(type) + "'";
		return database.query(filterTable, new String[]{filterTypeColumn ,
		filterNameColumn , filterFlagColumn}, whereClause, null, null, null, null);

	}
	
	
	/**
	 * Returns every booking with travelerDetails included but rewardPoints left out: 31 columns
	 * instead of 32. From rewardsUsed onward, indexes are one lower than in getBookingByEtsNumber;
	 * for example, rewardsUsed is at 27 here and 28 there.
	 */
	public Cursor getBookingsWithoutTravelerDetails(){
		return database.query(bookingsTable, new String[]{
                totalEtsFareColumn,
                totalActualApiFareColumn,
                paymentIdColumn,
                totalDiscountAmountColumn,
                commPctBookingColumn,
                cancellationPolicyBookingColumn,
                dTimeColumn,
                serviceTypeColumn,
                serviceIdBookingColumn,
                etsTicketNumberColumn,
                sourceCityColumn,
                destinationCityColumn,
                boardingPointColumn,
                routeScheduleIdBookingColumn,
                droppingPointColumn,
                serviceProviderColumn,
                refundAmountColumn,
                journeyDateColumn,
                cancelDateColumn,
                bookingDateColumn,
                travelerDetailsColumn,
                ticketStatusColumn,
                inventoryTypeBookingColumn,
                serviceProviderContactColumn,
                opPnrColumn,
                travelInsuredColumn,
                insuranceResponseColumn,
                rewardsUsedColumn,
                walletAmountColumn,
                serviceTaxAmountColumn,
                totalFareWithTaxesColumn
        }, null, null, null, null, null);
	}
	
	
	/**
	 * A null where clause updates every filter row, whatever its type or name.
	 */
	public void updateAllFilterFlags(String newValue){
		ContentValues args = new ContentValues();
		args.put(filterFlagColumn, newValue);
		database.update(filterTable, args , null, null);		
	}

	/**
	 * There is no ORDER BY, so the rows come back in whatever order SQLite returns them, with id
	 * at index 0.
	 */
	public Cursor getRecentSearches(){
		return database.query(recentSearchesTable, new String[]{idColumn, rsDepCityColumn,
				rsArrCityColumn, rsTravelDateColumn}, null, null, null, null, null);
	}
	
	/**
	 * Returns the same columns and order as the unfiltered branch of searchBuses.
	 */
	public Cursor getSearchBuses() {
		return database.query(searchBusesTable, new String[]{
          promotionalCouponApplicableColumn,
          etsCommissionPrepaidRechargeUserColumn,
          operatorIdColumn,
          commPctSearchColumn,
          availableSeatsColumn,
          partialCancellationAllowedColumn,
          arrivalTimeColumn,
          cancellationPolicySearchColumn,
          operatorNameColumn,
          departureTimeColumn,
          mTicketAllowedColumn,
          idProofRequiredColumn,
          serviceIdSearchColumn,
          fareColumn,
          busTypeColumn,
          filterBusTypeColumn,
          routeScheduleIdSearchColumn,
          boardingPointsColumn,
          boardingPointsStrColumn,
          droppingPointsColumn,
          droppingPointsStrColumn,
          inventoryTypeSearchColumn,
          ratingColumn
        }, null, null, null, null, null);
	}

	public void clearStations(){
		// The where clause 1 is true for every row, so all stations are deleted; Android's delete
		// reports the removed row count when given 1.
		database.delete(stationsTable, "1", null);
	}
	
	public void clearUserProfile(){
		// Same all-rows delete; it must run before insertUserProfile if only one profile should
		// remain.
		database.delete(userProfileTable, "1", null);
	}

	public void clearBookings(){
		// Removes every booking row using the same always-true where clause.
		database.delete(bookingsTable, "1", null);
	}

	public void clearSearchBuses(){
		// Clears earlier results; insertSearchBus only appends, so old and new searches mix
		// without this.
		database.delete(searchBusesTable, "1", null);
	}

	public void clearPassengers(){
		// Deletes every saved passenger.
		database.delete(passengersTable, "1", null);
	}

	public void clearFilters(){
		// Deletes every filter row; insertFilters appends, so clearing first avoids duplicate type
		// and name pairs.
		database.delete(filterTable, "1", null);
	}
}
