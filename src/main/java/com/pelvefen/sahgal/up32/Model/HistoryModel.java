/*
 * Read-only record of one booking: its service, package, meeting and booking date and time,
 * address, status, prescription, quantity and invoice, all kept as strings. The fields are
 * package-private and there are no setters, so only classes in this package can change them after
 * construction.
 */
package com.pelvefen.sahgal.up32.Model;

public class HistoryModel {
    public String getId() {
        return id;
    }

    public String getService_name() {
        return service_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getMeeting_date() {
        return meeting_date;
    }

    public String getMeeting_time() {
        return meeting_time;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public String getBooking_time() {
        return booking_time;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

    public String getPrescription() {
        return prescription;
    }

    public String getQuantity() {
        return quantity;
    }

    String id;
    String service_name;
    String package_name;
    String meeting_date;
    String meeting_time;
    String booking_date;
    String booking_time;
    String address;
    String status;
    String quantity;
    String prescription;
    String invoice;

    /**
     * Argument order differs from field order. Prescription, invoice and quantity come last, in
     * that order, so callers must pass them that way or values land in the wrong fields.
     */
    public HistoryModel(String id, String service_name, String package_name, String meeting_date, String meeting_time, String booking_date, String booking_time, String address, String status, String prescription, String invoice, String quantity) {
        this.id = id;
        this.invoice = invoice;
        this.service_name = service_name;
        this.package_name = package_name;
        this.meeting_date = meeting_date;
        this.meeting_time = meeting_time;
        this.booking_date = booking_date;
        this.booking_time = booking_time;
        this.address = address;
        this.quantity = quantity;
        this.status = status;
        this.prescription = prescription;
    }

    public String getInvoice() {
        return invoice;
    }
}
