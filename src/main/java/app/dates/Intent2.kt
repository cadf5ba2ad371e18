package app.dates

/** What a message asks or promises; each name is an InsightType string. */
enum class Intent2 { COLLECTION, SALE, COMMITMENT, APPROVAL, DELIVERY, COMPLAINT, COORDINATION }
