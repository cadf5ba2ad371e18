package app.dates

/** What a message asks or promises; each name is an InsightType string. */
enum class MessageIntent { COLLECTION, SALE, COMMITMENT, APPROVAL, DELIVERY, COMPLAINT, COORDINATION }
